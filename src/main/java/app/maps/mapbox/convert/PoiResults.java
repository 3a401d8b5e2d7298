/*
 * Turns features found on the map back into Poi objects inside a PoiSearchResult. It reads the
 * "name" and "icon" properties and the point's coordinates, reversing PoiFeatures.toFeature,
 * except that the third GeoPoint value is set to 0.
 */
package app.maps.mapbox.convert;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

import lib.core.geo.GeoPoint;
import lib.core.poi.Poi;
import lib.core.poi.PoiSearchResult;

/**
 * Turns found map features into POIs.
 */
public class PoiResults {

	/**
	 * Returns the POIs of the point features.
	 */
	public static PoiSearchResult of(List<Feature> features) {
		List<Poi> pois = new ArrayList<>();
		for (Feature feature : features) {
			// Every feature must be a Point; any other geometry throws ClassCastException.
			Point point = (Point) feature.geometry();
			pois.add(new Poi(feature.getStringProperty("name"), feature.getStringProperty("icon"),
				new GeoPoint(point.latitude(), point.longitude(), 0f)));
		}
		return new PoiSearchResult(pois);
	}
}
