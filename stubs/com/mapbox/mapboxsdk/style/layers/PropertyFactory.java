package com.mapbox.mapboxsdk.style.layers;

import java.util.Map;

/**
 * Stand-in for the Mapbox renderer's layer properties.
 */
public class PropertyFactory {

	/** The icons' colour. */
	public static Map.Entry<String, Object> iconColor(String color) {
		return Map.entry("icon-color", color);
	}

	/** The icons' scale. */
	public static Map.Entry<String, Object> iconSize(Float size) {
		return Map.entry("icon-size", size);
	}

	/** Whether icons may overlap. */
	public static Map.Entry<String, Object> iconAllowOverlap(Boolean allow) {
		return Map.entry("icon-allow-overlap", allow);
	}
}
