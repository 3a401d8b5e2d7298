package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Stand-in for the Mapbox renderer's entry point, which the app can't have here: it keeps the app's context.
 */
public class Mapbox {

	private static Mapbox instance;

	private final Context context;

	private Mapbox(Context context) {
		this.context = context;
	}

	/**
	 * Sets the renderer up once and returns it.
	 */
	public static synchronized Mapbox getInstance(Context context) {
		if (instance == null)
			instance = new Mapbox(context.getApplicationContext());
		return instance;
	}
}
