package com.mapbox.mapboxsdk.style.layers;

import java.util.Map;

/**
 * Stand-in for the Mapbox renderer's layer properties.
 */
public class c_2 {

	/** The icons' colour. */
	public static Map.Entry<String, Object> b(String color) {
		return Map.entry("icon-color", color);
	}

	/** The icons' scale. */
	public static Map.Entry<String, Object> c(float size) {
		return Map.entry("icon-size", size);
	}

	/** Whether icons may overlap. */
	public static Map.Entry<String, Object> a(boolean allow) {
		return Map.entry("icon-allow-overlap", allow);
	}
}
