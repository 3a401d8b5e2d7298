package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in for the Mapbox renderer's projection: Web Mercator (512 pixel tiles) centred on the view at the map's
 * camera.
 */
public class Projection {

	private final MapboxMap map;

	private final View view;

	Projection(MapboxMap map, View view) {
		this.map = map;
		this.view = view;
	}

	/** Returns the view's point of the location. */
	public PointF toScreenLocation(LatLng location) {
		CameraPosition camera = map.getCameraPosition();
		double world = 512 * Math.pow(2, camera.zoom);
		return new PointF(
			(float) ((x(location.getLongitude()) - x(camera.target.getLongitude())) * world + view.getWidth() / 2.0),
			(float) ((y(location.getLatitude()) - y(camera.target.getLatitude())) * world + view.getHeight() / 2.0));
	}

	/** Returns the location at the view's point. */
	public LatLng fromScreenLocation(PointF point) {
		CameraPosition camera = map.getCameraPosition();
		double world = 512 * Math.pow(2, camera.zoom);
		double x = x(camera.target.getLongitude()) + (point.x - view.getWidth() / 2.0) / world;
		double y = y(camera.target.getLatitude()) + (point.y - view.getHeight() / 2.0) / world;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}

	private static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double y(double latitude) {
		double r = Math.toRadians(latitude);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}
}
