package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;

import java.util.List;

/**
 * Stand-in for the Mapbox renderer's GeoJSON source: it keeps its features.
 */
public class GeoJsonSource {

	private final String id;

	private List<Feature> features = List.of();

	public GeoJsonSource(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** Sets the one feature. */
	public void setGeoJson(Feature feature) {
		features = List.of(feature);
	}

	/** Sets the features. */
	public void setGeoJson(FeatureCollection collection) {
		features = collection.features();
	}

	public List<Feature> getFeatures() {
		return features;
	}
}
