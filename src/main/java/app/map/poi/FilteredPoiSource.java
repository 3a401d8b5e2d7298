/*
 * Builds a Mapbox GeoJSON source from the POI file in the app root. It keeps only point features
 * whose "icon" property passes the filter, and it asks the style host to load each kept icon. The
 * constructor reads the file at once; reset reads it again and replaces the source's whole
 * content.
 */
package app.map.poi;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.maps.mapbox.host.StyleHost;
import app.util.Log;
import onyx.util.AppDirs;

/**
 * The POIs of the app's POI file, <code>pois.json</code> in its root folder, whose icons the filter allows.
 */
public class FilteredPoiSource implements PoiSource {

	private final StyleHost host;

	private final Predicate<String> filter;

	/**
	 * Created once with the given id; reset only replaces its data.
	 */
	private final GeoJsonSource source;

	public FilteredPoiSource(StyleHost host, String sourceId, Predicate<String> filter) {
		this.host = host;
		this.filter = filter;
		source = new GeoJsonSource(sourceId);
		reset();
	}

	@Override
	public GeoJsonSource getSource() {
		return source;
	}

	/**
	 * Reads the POI file again and loads the icons of the POIs kept.
	 */
	@Override
	public void reset() {
		List<Feature> pois = new ArrayList<>();
		// The root folder is joined without a separator, so it must end with one for the path to
		// be right.
		File file = new File(AppDirs.getInstance().getRootDir() + "pois.json");
		try {
			// A missing file gives an empty collection, not an error.
			if (file.exists()) {
				String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				for (Feature feature : FeatureCollection.fromJson(json).features()) {
					String icon = feature.getStringProperty("icon");
					// Only Point geometries are kept; the filter receives the icon property as is,
					// null when a feature has none.
					if (feature.geometry() instanceof Point && filter.test(icon)) {
						pois.add(feature);
						// Called for every kept feature, repeats included; StyleHost adds each
						// image only once.
						host.loadIcon(icon);
					}
				}
			}
		} catch (IOException e) {
			// readAllBytes fails before any feature is kept, so a read error leaves the source
			// empty.
			Log.error("Can't read " + file, e);
		}
		// The data is always replaced, so POIs vanish when the file is gone.
		source.setGeoJson(FeatureCollection.fromFeatures(pois));
	}
}
