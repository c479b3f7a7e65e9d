// Stand-in for the Google Analytics tracker: there is no analytics service here, so the screen
// name and the hits the app sends are dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker(String trackingId) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
