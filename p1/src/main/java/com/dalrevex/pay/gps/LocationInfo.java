/*
 * Latitude and longitude pair with no setters, built by LocationGetter from an Android Location.
 */
package com.dalrevex.pay.gps;

/**
 * 经纬度
 */
public class LocationInfo {
	private double lat;
	private double lon;

	public LocationInfo(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
