/*
 * Finds the features of one rendered layer around a geographic location by projecting the location
 * to screen pixels and querying a square around that point.
 */
package app.maps.mapbox.tools;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;

/**
 * Finds map features near a location.
 */
public class FeatureQuery {

	/**
	 * Returns the layer's features within <code>radius</code> pixels of the location on the screen.
	 */
	public static List<Feature> query(MapboxMap map, LatLng location, int radius, String layerId) {
		PointF p = map.getProjection().toScreenLocation(location);
		// The box is a square, not a circle: radius 20 at pixel (100, 200) queries x 80 to 120 and
		// y 180 to 220, so its corners reach about 28 px away.
		return map.queryRenderedFeatures(new RectF(p.x - radius, p.y - radius, p.x + radius, p.y + radius), layerId);
	}
}
