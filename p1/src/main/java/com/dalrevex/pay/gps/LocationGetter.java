/*
 * Reads cached fixes from the system LocationManager without requesting updates, so results can be
 * old or absent. Both public methods return null instead of a LocationInfo when there is no fix.
 */
package com.dalrevex.pay.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 从系统 LocationManager 取最后一次已知位置，没有时返回 null
 */
public class LocationGetter {

	/**
	 * 所有可用定位方式中最新的一次已知位置
	 */
	public static LocationInfo AllGet(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		// Only enabled providers are asked, and the fix with the largest getTime wins; for
		// example, a network fix at 2000 replaces a GPS fix at 1000.
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return toInfo(best);
	}

	/**
	 * 基站（网络）定位的最后一次已知位置
	 */
	public static LocationInfo CdmaGetForWorkOrder(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// A disabled network provider gives null even if an older network fix is cached.
		if (lm == null || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return null;
		}
		return toInfo(lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
	}

	private static LocationInfo toInfo(Location l) {
		return l == null ? null : new LocationInfo(l.getLatitude(), l.getLongitude());
	}
}
