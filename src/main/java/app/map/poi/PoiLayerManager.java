/*
 * Manages two GeoJSON-backed symbol layers on a Mapbox style: one showing filtered POIs and one
 * highlighting the selected POI in its own colour. attach must run on a loaded style before clear
 * or setSelected, because it creates the sources they write to. queryPois is static and reads
 * rendered features of the POI layer at a point, turning them into a search result.
 */
package app.map.poi;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import app.maps.mapbox.convert.PoiFeatures;
import app.maps.mapbox.convert.PoiResults;
import app.maps.mapbox.host.StyleHost;
import app.maps.mapbox.tools.FeatureQuery;

import gui.settings.PoiSettings;

import lib.core.poi.Poi;
import lib.core.poi.PoiSearchResult;

/**
 * Factory for the POI renderer, which is based on a symbol layer, and the
 * query which extracts them from a location.
 *
 */
public class PoiLayerManager {
	private PoiSource poiSource;
	private SymbolLayer poiLayer;
	private GeoJsonSource selectedSource;

	private void addPoiLayer(StyleHost host, Style style) {
		// The filter is read from PoiSettings once, at attach time; the source id given here must
		// match the source id used by the layer below.
		poiSource = new FilteredPoiSource(host, "apemap-poi-source", PoiSettings.getFilter());
		style.addSource(poiSource.getSource());
		poiLayer = createSymbolLayer("apemap-pois", "apemap-poi-source", PoiFeatures.POI_COLOR);
		style.addLayer(poiLayer);
	}

	private void addSelectedLayer(Style style) {
		selectedSource = new GeoJsonSource("apemap-poi-source-selected");
		style.addSource(selectedSource);
		SymbolLayer layer = createSymbolLayer("apemap-pois-selected", "apemap-poi-source-selected",
				PoiFeatures.SELECTED_COLOR);
		style.addLayer(layer);
	}

	/* === Factory ============================================================ */
	private static SymbolLayer createSymbolLayer(String id, String sourceId,
												 String color) {
		// Icons are tinted with the given colour at full size, and overlap is allowed so nearby
		// POIs are all drawn rather than hidden.
		SymbolLayer layer = new SymbolLayer(id, sourceId);
		layer.setProperties(
				PropertyFactory.iconColor(color),
				PropertyFactory.iconSize(1f),
				PropertyFactory.iconAllowOverlap(true));
		return layer;
	}

	/* === Query ============================================================== */

	public static PoiSearchResult queryPois(MapboxMap map, LatLng ll) {
		// The layer id queried must stay the same as the one created in addPoiLayer, or no
		// features are found.
		return PoiResults.of(FeatureQuery.query(map, ll, 15, "apemap-pois"));
	}

	/* === Public methods ===================================================== */

	public void attach(StyleHost host, Style style) {
		addPoiLayer(host, style);
		// The selected layer is added after the POI layer, so the highlight is drawn above the
		// regular icons.
		addSelectedLayer(style);
	}

	/** Resets the POI source and clears the selection */
	public void clear() {
		// Before attach there is no source, so clearing does nothing.
		if(poiSource == null) return;
		poiSource.reset();
		setSelected(null);
	}

	/** Set (or clear) the selected POI, which renders in its own layer */
	public void setSelected(Poi poi) {
		// Requires attach to have run, since selectedSource is created there.
		if(poi != null) {
			// Replaces whatever was highlighted with this single POI, so at most one POI is
			// highlighted.
			selectedSource.setGeoJson(PoiFeatures.toFeature(poi));
		} else {
			// Clear selected source
			selectedSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));
		}
	}
}
