// Stand-in for the Tencent location SDK: there is no Tencent location service (nor its key)
// here, so a request is refused with an error code (not 0) and never delivers a position; the
// caller's own fallbacks run instead.
package com.tencent.map.geolocation;

import android.content.Context;

public class TencentLocationManager {

    /** What requestLocationUpdates returns: the location service cannot be reached. */
    public static final int ERROR_NO_SERVICE = 2;

    private static TencentLocationManager instance;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return ERROR_NO_SERVICE;
    }

    public void removeUpdates(TencentLocationListener listener) {
    }
}
