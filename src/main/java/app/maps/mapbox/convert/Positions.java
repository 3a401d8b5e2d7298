/*
 * Turns a Mapbox camera position into a GeoPoint of its target, latitude first and the third value
 * 0.
 */
package app.maps.mapbox.convert;

import com.mapbox.mapboxsdk.camera.CameraPosition;

import lib.core.geo.GeoPoint;

/**
 * Converts the map's positions.
 */
public class Positions {

	/**
	 * Returns the camera's target.
	 */
	public static GeoPoint fromCamera(CameraPosition camera) {
		return new GeoPoint(camera.target.getLatitude(), camera.target.getLongitude(), 0f);
	}
}
