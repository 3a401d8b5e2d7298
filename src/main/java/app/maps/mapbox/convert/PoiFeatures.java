/*
 * Turns a Poi into a GeoJSON point feature carrying the "name" and "icon" string properties, the
 * keys that PoiResults and FilteredPoiSource read back. It also holds the colours for POIs and for
 * the selected POI.
 */
package app.maps.mapbox.convert;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;

import lib.core.poi.Poi;

/**
 * POIs as map features.
 */
public class PoiFeatures {

	/** The colour of POIs */
	public static final String POI_COLOR = "#1565C0";

	/** The colour of the selected POI */
	public static final String SELECTED_COLOR = "#E65100";

	/**
	 * Returns the POI as a point feature with its name and icon.
	 */
	public static Feature toFeature(Poi poi) {
		// GeoJSON puts longitude first, the reverse of GeoPoint's order.
		Feature feature =
			Feature.fromGeometry(Point.fromLngLat(poi.getPosition().getLongitude(), poi.getPosition().getLatitude()));
		feature.addStringProperty("name", poi.getName());
		feature.addStringProperty("icon", poi.getIcon());
		return feature;
	}
}
