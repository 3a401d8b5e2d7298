package app.map.poi;

import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

/**
 * The source of the map's POIs.
 */
public interface PoiSource {

	/**
	 * Returns the map source that holds the POIs.
	 */
	GeoJsonSource getSource();

	/**
	 * Reads the POIs again.
	 */
	void reset();
}
