package com.mapbox.mapboxsdk.style.layers;

/**
 * Stand-in for the Mapbox renderer's layer of icons at its source's points.
 */
public class SymbolLayer extends Layer {

	public SymbolLayer(String id, String sourceId) {
		super(id, sourceId);
	}
}
