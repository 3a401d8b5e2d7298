/*
 * Shows a track's route as a line on a Mapbox style through one GeoJSON source and one line layer.
 * A track set before attach is kept and drawn once attach creates the source. Each setTrack
 * rebuilds the whole line from the track's route points.
 */
package app.maps.mapbox.route;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

import app.maps.mapbox.host.StyleHost;
import lib.core.geo.GeoPoint;
import lib.core.track.Track;

/**
 * Draws the line of the track's route data.
 */
public class RouteLayers {

	/**
	 * Null until attach; until then setTrack only stores the track.
	 */
	private GeoJsonSource source;

	/**
	 * Remembered so that attach can draw a track set earlier.
	 */
	private Track track;

	/**
	 * Adds the route's source and line layer to the style, showing a track set before.
	 */
	public void attach(StyleHost host, Style style) {
		source = new GeoJsonSource("apemap-route-source");
		style.addSource(source);
		// The layer finds its data by the source id given just above.
		style.addLayer(new LineLayer("apemap-route", "apemap-route-source"));
		// Draws the remembered track, or an empty line if there is none.
		setTrack(track);
	}

	/**
	 * Shows the track's route data, or nothing for <code>null</code>.
	 */
	public void setTrack(Track track) {
		this.track = track;
		if (source == null)
			return;
		List<Point> points = new ArrayList<>();
		if (track != null && track.getRouteData() != null) {
			for (GeoPoint p : track.getRouteData().getPoints())
				points.add(Point.fromLngLat(p.getLongitude(), p.getLatitude()));
		}
		// A LineString needs at least two points, so no track, no route data or a single point
		// leaves the collection empty and hides the line.
		source.setGeoJson(FeatureCollection.fromFeatures(points.size() < 2 ? new Feature[0]
			: new Feature[] { Feature.fromGeometry(LineString.fromLngLats(points)) }));
	}
}
