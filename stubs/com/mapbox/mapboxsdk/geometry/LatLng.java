package com.mapbox.mapboxsdk.geometry;

/**
 * Stand-in for the Mapbox renderer's geographic point.
 */
public class LatLng {

	public final double latitude;

	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
