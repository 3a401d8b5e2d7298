/*
 * A Mapbox map view that turns the map's asynchronous readiness into futures and adds app
 * behaviour on top. getMap requests the MapboxMap once and caches the future; each camera and
 * style command is chained on it, so calls made early are queued until the map arrives. When it
 * does, onMapReady disables rotation, hooks camera-idle and long-click listeners, and attaches
 * route and POI layers once the style is loaded. Camera idle reports the bearing and, through a
 * throttle, records the camera target in a history; long clicks query POIs and push a selection to
 * the host. A separate ready future completes on the finish-loading event.
 */
package app.map;

import android.content.Context;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import app.maps.mapbox.convert.Positions;
import app.maps.mapbox.host.StyleHost;
import app.map.poi.PoiLayerManager;
import app.maps.mapbox.route.RouteLayers;
import app.maps.mapbox.tools.IconLoader;

import lib.core.concurrent.Dispatchers;
import lib.core.concurrent.Throttle;
import lib.core.geo.GeoPoint;
import lib.core.poi.PoiSearchResult;
import lib.core.track.Track;
import lib.core.util.collections.History;

import java.util.HashSet;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.IntConsumer;

import javax.microedition.midlet.MapItem;

import onyx.util.TimeSpan;

import shared.onyx.microedition.lcdui.LayeredItem;

import wmdev.apps.common.MapHost;
import wmdev.apps.common.selection.PoiSelection;

class MapboxMapView extends MapView implements LayeredItem, MapItem, StyleHost {
	/**
	 * Fallback position used both for the initial camera and by getCurrentPosition while the map
	 * is not ready.
	 */
	private static final GeoPoint DEFAULT_POSITION =
			new GeoPoint(47.6828, 13.0921, 0f);

	private final MapHost listener;

	private IntConsumer headingListener;
	/**
	 * History writes pass through a Throttle on the UI dispatcher with a 500 ms span, so rapid
	 * camera moves do not each add an entry.
	 */
	private Throttle throttler = new Throttle(
			Dispatchers.UI, TimeSpan.ofMillis(500L));
	private History<LatLng> locationHistory = new History<>();
	// Names of already loaded images, to avoid loading them again and again
	private HashSet<String> loadedIcons = new HashSet<>();
	/**
	 * Null until the first getMap call; the constructor makes that call, so it is set once
	 * construction finishes.
	 */
	private CompletableFuture<MapboxMap> mapFuture;
	// Completes once the view's ready callback has fired
	private final CompletableFuture<Void> readyFuture = new CompletableFuture<>();
	// POI layer and its source
	private PoiLayerManager poiLayers = new PoiLayerManager();
	private RouteLayers routeLayers = new RouteLayers();

	public MapboxMapView(Context ctx, MapHost listener) {
		super(ctx);
		this.listener = listener;
		addOnDidFinishLoadingMapListener(this::markReady);
		getMap().thenAccept(this::onMapReady);
	}

	/**
	 * Each call makes a new future that completes with the style when the map exists and its
	 * getStyle callback fires, which is after the style has loaded.
	 */
	private CompletableFuture<Style> awaitMap() {
		CompletableFuture<Style> f = new CompletableFuture<>();
		getMap().thenAccept(m -> {
			m.getStyle(f::complete);
		});
		return f;
	}

	private static void fireBearing(IntConsumer listener,
									int bearing) {
		if(listener != null) {
			listener.accept(bearing);
		}
	}

	/**
	 * Disabling rotate gestures keeps user gestures from rotating the map; the bearing passed to
	 * the heading listener still comes from the camera on each idle.
	 */
	private void onMapReady(MapboxMap map) {
		map.getUiSettings().setRotateGesturesEnabled(false);

		map.addOnCameraIdleListener(() -> onMapIdle(map));
		map.addOnMapLongClickListener(ll ->
				onMapLongClick(map, ll));
		awaitMap().thenAccept(this::attachRouteLayer);
		awaitMap().thenAccept(this::attachPoiLayer);
	}

	private Optional<MapboxMap> getMapIfReady() {
		try {
			// Checking isDone first keeps get() from blocking; a failed future also yields an
			// empty result.
			return getMap().isDone() ? Optional.of(getMap().get()) : Optional.empty();
		} catch(Exception e) {
			return Optional.empty();
		}
	}

	private void onMapIdle(MapboxMap map) {
		onCameraChanged(map);
	}

	private boolean onMapLongClick(MapboxMap map, LatLng ll) {
		return handlePoiClick(map, ll);
	}

	private void attachRouteLayer(Style style) {
		routeLayers.attach(this, style);
	}

	private void attachPoiLayer(Style style) {
		poiLayers.attach(this, style);
	}

	private void completeMap(MapboxMap map) {
		mapFuture.complete(map);
	}

	private void markReady() {
		readyFuture.complete(null);
	}

	private void trackLocation(MapboxMap map) {
		// Records the camera target, not a device location.
		locationHistory.add(map.getCameraPosition().target);
	}

	private CompletableFuture<MapboxMap> getMap() {
		// The map is requested from the SDK only once; later calls return the same future.
		if(mapFuture == null) {
			mapFuture = new CompletableFuture<>();
			getMapAsync(this::completeMap);
		}
		return mapFuture;
	}

	/* === Map state listeners ======================================== */
	private void onCameraChanged(MapboxMap map) {
		// The bearing is truncated to an int, so 359.7 degrees is reported as 359.
		fireBearing(headingListener, (int) map.getCameraPosition().bearing);
		throttler.submit(() -> trackLocation(map));
	}

	private boolean handlePoiClick(MapboxMap map, LatLng ll) {
		PoiSearchResult result = PoiLayerManager.queryPois(map, ll);
		// With no hit, the host selection and the highlight are both cleared; otherwise the first
		// POI is highlighted and the whole result is shown as a non-editable selection. False is
		// returned in both cases, so the long click is not consumed.
		if (result.getPois().isEmpty()) {
			listener.showSelection(null);
			poiLayers.setSelected(null);
			return false;
		}
		poiLayers.setSelected(result.getFirst());
		PoiSelection selection = new PoiSelection(result);
		selection.setEditable(false);
		listener.showSelection(selection);
		return false;
	}

	public void moveTo(GeoPoint pos) {
		getMap().thenAccept(map -> {
			CameraPosition.Builder c = new CameraPosition.Builder();
			c.target(new LatLng(pos.getLatitude(), pos.getLongitude()));
			map.setCameraPosition(c.build());
		});
	}

	/**
	 * Animates the zoom change, whereas setZoomLevel jumps to the level without animation.
	 */
	public void setZoom(int zoom) {
		getMap().thenAccept(map ->
				map.animateCamera(CameraUpdateFactory.zoomTo(zoom)));
	}

	public final void setHeadingListener(IntConsumer headingListener) {
		this.headingListener = headingListener;
	}

	public void setStyleUrl(String styleUrl) {
		getMap().thenAccept(map -> map.setStyle(styleUrl));
	}

	public void setZoomLevel(double level) {
		getMap().thenAccept(map -> {
			CameraPosition.Builder c = new CameraPosition.Builder();
			c.zoom(level);
			map.setCameraPosition(c.build());
		});
	}

	public CompletableFuture<Void> getReadyFuture() {
		return readyFuture;
	}

	public void zoomIn() {
		getMap().thenAccept(map -> map.animateCamera(CameraUpdateFactory.zoomIn()));
	}

	public GeoPoint getCurrentPosition() {
		return getMapIfReady()
				.map(MapboxMap::getCameraPosition)
				.map(Positions::fromCamera)
				.orElse(DEFAULT_POSITION);
	}

	@Override
	public boolean isZoomable() {
		return false;
	}

	@Override
	public void loadIcon(String name) {
		// The name is recorded before the load runs, so a second call while the map is still
		// pending does not queue another load.
		if(loadedIcons.contains(name)) return;
		loadedIcons.add(name);
		awaitMap().thenAccept(map -> IconLoader.load(map, name));
	}

	@Override
	public History<LatLng> getLocationHistory() {
		return locationHistory;
	}

	public void setTrack(Track track) {
		routeLayers.setTrack(track);
	}

	public void clearPois() {
		poiLayers.clear();
	}

	public void initCamera() {
		// Each of these three steps is queued on the map future and applied once the map is
		// available.
		setStyleUrl("https://maps.example/styles/eu/style.json");
		moveTo(DEFAULT_POSITION);
		setZoomLevel(13);
	}

	@Override
	public int getLayerZPosition() {
		return 0;
	}

	public void zoomOut() {
		getMap().thenAccept(map -> map.animateCamera(CameraUpdateFactory.zoomOut()));
	}
}
