package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in for the Mapbox renderer's camera position: target, zoom and bearing; -1 or <code>null</code> where
 * unset.
 */
public class CameraPosition {

	public final LatLng target;

	public final double zoom;

	public final double bearing;

	public CameraPosition(LatLng target, double zoom, double bearing) {
		this.target = target;
		this.zoom = zoom;
		this.bearing = bearing;
	}

	/**
	 * Builds a position.
	 */
	public static class Builder {

		private LatLng target;

		private double zoom = -1;

		private double bearing = -1;

		/** Sets the target. */
		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		/** Sets the zoom. */
		public Builder zoom(double zoom) {
			this.zoom = zoom;
			return this;
		}

		/** Sets the bearing. */
		public Builder bearing(double bearing) {
			this.bearing = bearing;
			return this;
		}

		/** Returns the position. */
		public CameraPosition build() {
			return new CameraPosition(target, zoom, bearing);
		}
	}
}
