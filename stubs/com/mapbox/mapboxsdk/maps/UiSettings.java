package com.mapbox.mapboxsdk.maps;

/**
 * Stand-in for the Mapbox renderer's gesture settings: it keeps whether the map turns by gesture.
 */
public class UiSettings {

	private boolean rotateGestures = true;

	/** Sets whether the map turns by gesture. */
	public void setRotateGesturesEnabled(boolean enabled) {
		// Only stored; no gesture here reads it.
		rotateGestures = enabled;
	}
}
