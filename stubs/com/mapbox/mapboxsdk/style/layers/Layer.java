package com.mapbox.mapboxsdk.style.layers;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mapbox renderer's layer: its id, its source's id and its properties.
 */
public abstract class Layer {

	private final String id;

	private final String sourceId;

	private final Map<String, Object> properties = new HashMap<>();

	protected Layer(String id, String sourceId) {
		this.id = id;
		this.sourceId = sourceId;
	}

	public String getId() {
		return id;
	}

	public String getSourceId() {
		return sourceId;
	}

	/** Sets the properties. */
	@SafeVarargs
	public final void setProperties(Map.Entry<String, Object>... values) {
		for (Map.Entry<String, Object> value : values)
			properties.put(value.getKey(), value.getValue());
	}
}
