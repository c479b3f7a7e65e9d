/*
 * A map screen that reports no route as displayed and adds nothing else.
 */
package com.dalrevex.pay.location;

import com.google.android.maps.MapActivity;

public class TestMapAct extends MapActivity {
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

}
