package com.mapbox.mapboxsdk.camera;

import java.util.function.UnaryOperator;

/**
 * Stand-in for the Mapbox renderer's camera updates, each of which turns the current position into the next.
 */
public class CameraUpdateFactory {

	/** Zooms to the level. */
	public static UnaryOperator<CameraPosition> zoomTo(double zoom) {
		return c -> new CameraPosition(c.target, zoom, c.bearing);
	}

	/** Zooms in by one level. */
	public static UnaryOperator<CameraPosition> zoomIn() {
		return c -> new CameraPosition(c.target, c.zoom + 1, c.bearing);
	}

	/** Zooms out by one level. */
	public static UnaryOperator<CameraPosition> zoomOut() {
		return c -> new CameraPosition(c.target, Math.max(0, c.zoom - 1), c.bearing);
	}
}
