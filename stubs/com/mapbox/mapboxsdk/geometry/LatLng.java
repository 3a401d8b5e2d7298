/*
 * Holds a fixed latitude and longitude; unlike Mapbox's LatLng, this stub has no altitude and no
 * setters.
 */
package com.mapbox.mapboxsdk.geometry;

/**
 * Stand-in for the Mapbox renderer's geographic point.
 */
public class LatLng {

	private final double latitude;

	private final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
