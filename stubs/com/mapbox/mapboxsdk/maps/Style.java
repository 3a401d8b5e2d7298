package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mapbox renderer's style: it keeps its URL, sources, layers and images, and draws nothing.
 */
public class Style {

	private final String uri;

	private final Map<String, GeoJsonSource> sources = new HashMap<>();

	private final Map<String, Layer> layers = new HashMap<>();

	private final Map<String, Bitmap> images = new HashMap<>();

	Style(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	/** Adds the source. */
	public void addSource(GeoJsonSource source) {
		// A source with the same id is replaced, where Mapbox throws.
		sources.put(source.getId(), source);
	}

	/** Adds the layer. */
	public void addLayer(Layer layer) {
		// A layer with the same id is replaced, where Mapbox throws.
		layers.put(layer.getId(), layer);
	}

	public void addImage(String name, Bitmap image) {
		images.put(name, image);
	}

	public Bitmap getImage(String name) {
		return images.get(name);
	}

	public Layer getLayer(String id) {
		return layers.get(id);
	}

	public GeoJsonSource getSource(String id) {
		return sources.get(id);
	}
}
