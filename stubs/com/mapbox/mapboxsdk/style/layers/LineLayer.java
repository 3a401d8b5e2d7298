package com.mapbox.mapboxsdk.style.layers;

/**
 * Stand-in for the Mapbox renderer's layer of lines along its source's line strings.
 */
public class LineLayer extends Layer {

	public LineLayer(String id, String sourceId) {
		super(id, sourceId);
	}
}
