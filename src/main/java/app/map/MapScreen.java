/*
 * Implements the map control contract as a screen that delegates drawing and camera work to a
 * Mapbox-backed view. start() posts initAndShow to the UI executor; that configures the host for
 * map mode, builds the view, and shows the screen. Later zoom, move and close requests are posted
 * the same way, so they touch the view on the UI executor. Location events arrive through onEvent
 * and recenter the camera via updateLocation. attachRoute stores the route that setTrack later
 * copies into the track before passing the track to the view, and many callbacks are empty or
 * return fixed values.
 */
package app.map;

import android.view.ViewGroup;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.log.Logger;

import gui.screen.LoadingIndicator;
import gui.screen.Screen;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.ViewHost;

import lib.core.geo.GeoBounds;
import lib.core.geo.GeoPoint;
import lib.core.geo.GeoTransform;
import lib.core.poi.Poi;
import lib.core.track.MapObject;
import lib.core.track.Track;

import platform.android.ui.UiExecutor;

import shared.onyx.lang.StringTable;

import wmdev.apps.common.AppCore;
import wmdev.apps.common.HostMode;
import wmdev.apps.common.LocationListener;
import wmdev.apps.common.LocationSource;
import wmdev.apps.common.MapHost;
import wmdev.map.MapControl;
import wmdev.map.MapOverlay;
import wmdev.map.MapStyle;
import wmdev.map.route.Route;
import wmdev.map.route.RouteData;

public class MapScreen extends Screen implements MapControl, LocationListener {
	private final MapHost  host;
	private       Route    route;
	private       Track    track;
	private       MapboxMapView mapView;

	public MapScreen(MapHost parent) {
		host = parent;
	}

	/**
	 * Turns the shared loading indicator on at once and off only when the view's ready future
	 * completes, which the view triggers when the map finishes loading; until then the indicator
	 * stays visible.
	 */
	private static void showLoadingUntilReady(MapboxMapView mapView) {
		LoadingIndicator.setVisible(true, StringTable.LOADING);
		mapView.getReadyFuture().thenAccept(none -> {
			LoadingIndicator.setVisible(false, null);
		});
	}

	/* === Map controls ================================================= */
	private void moveToPosition(GeoPoint coords) {
		mapView.moveTo(coords);
	}

	private void zoomIn() {
		mapView.zoomIn();
	}

	private void zoomOut() {
		mapView.zoomOut();
	}

	/* === Screen lifecycle ============================================== */
	private void createMapView() {
		// Repeated start() calls reuse the existing view, so its listeners and queued camera setup
		// are not duplicated.
		if(mapView != null) return;		// The map view is only created once
		// The Mapbox SDK must be initialised with the activity before any map view is constructed.
		Mapbox.getInstance(MIDlet.getActivity());
		Logger.setVerbosity(Logger.DEBUG);
		// The view reports selections to the map host from AppCore, not to the host passed to this
		// screen's constructor.
		mapView = new MapboxMapView(MIDlet.getActivity(), AppCore.getInstance().getMapHost());
		showLoadingUntilReady(mapView);
		mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
														   ViewGroup.LayoutParams.MATCH_PARENT));
		// Style, position and zoom are chained on the view's map future, so they take effect once
		// the map arrives rather than now.
		mapView.initCamera();
		// Camera bearing changes from the view go straight to this screen's host.
		mapView.setHeadingListener(host::onBearingChanged);
		((ViewHost) MIDlet.getActivity()).showView(mapView);
		// Starts the map view's lifecycle after it is attached to the activity.
		mapView.onStart();
	}

	private void runOnUi(Runnable r) {
		UiExecutor.INSTANCE.execute(r);
	}

	/**
	 * The host is switched to map mode first, then the view is created, and the screen is shown
	 * only after the view exists.
	 */
	private void initAndShow() {
		host.configure(null, null, HostMode.MAP);
		createMapView();
		show();
	}

	/* === MapControl implementations ================================== */
	@Override
	public Route[] getRoutes() {
		// Always a one-element array; the element is null until attachRoute has run.
		return new Route[] { route };
	}

	@Override
	public Route getCurrentRoute() {
		return getRoute();
	}

	@Override
	public int getRouteSize() {
		return route.size();
	}

	@Override
	public boolean isFollowing() {
		return false;
	}

	@Override
	public Object getMapView() {
		return mapView;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void setAutoScroll(boolean autoScroll) {

	}

	@Override
	public void resetZoom() {
		// Animates to zoom level 0 rather than back to the initial level 13 set by the view.
		mapView.setZoom(0);
	}

	@Override
	public int getLayerZPosition() {
		return 0;
	}

	@Override
	public void setLocked(boolean pin) {

	}

	@Override
	public void zoomInAsync() {
		runOnUi(this::zoomIn);
	}

	@Override
	public MapType getMapType() {
		return MapType.MAP_TYPE_VECTOR;
	}

	/**
	 * The move is only queued, so the camera has not moved when this returns; the returned array
	 * is always empty.
	 */
	public int[] updateLocation(GeoPoint position) {
		runOnUi(() -> moveToPosition(position));
		return new int[0];
	}

	@Override
	public GeoPoint getCurrentPositionInfo() {
		return getPosition();
	}

	@Override
	public int getDefaultIndex() {
		return -1;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public boolean handleTouch() {
		// Forwards the last native event from the screen's input source to the map view and
		// reports the touch as handled.
		mapView.dispatchTouchEvent(getInputSource().getLastNativeEvent());
		return true;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean isAnimating() {
		return false;
	}

	@Override
	public void onTap(Poi poi) {

	}

	@Override
	public void onViewportChanged(int w, int h) {

	}

	@Override
	public void setLoading(boolean loading) {

	}

	@Override
	public GeoPoint getPosition() {
		// Returns the camera target, or the view's default position while the map is not ready.
		return mapView.getCurrentPosition();
	}

	@Override
	public void onSelectionChanged(MapObject mapObject, boolean selected) {

	}

	@Override
	public void onBack() {
		close();
	}

	@Override
	public void onPause() {

	}

	@Override
	public MapStyle getStyle() {
		return null;
	}

	@Override
	public float getZoomLevel() {
		return 0;
	}

	@Override
	public void close() {
		// Hiding runs on the UI executor; mapView is kept, so isOpen still returns true
		// afterwards.
		runOnUi(this::hide);
	}

	@Override
	public void onEvent(LocationSource event, GeoPoint coords) {
		updateLocation(coords);
	}

	@Override
	public MapOverlay getOverlay() {
		return null;
	}

	@Override
	public boolean isTrackActive() {
		return track != null && track.active;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Any visibility change, to visible or hidden, clears the POIs shown on the map.
		mapView.clearPois();
	}

	@Override
	public void setNightMode(boolean enabled) {

	}

	@Override
	public Track getTrack() {
		return track;
	}

	@Override
	public void onTrackChanged(Track aTrack) {

	}

	@Override
	public RouteData getRouteData() {
		return route == null ? null : route.getData();
	}

	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	public boolean isOpen() {
		return mapView != null;
	}

	@Override
	public void refresh() {

	}

	@Override
	public Route getRoute() {
		return route;
	}

	@Override
	public void onResume() {


	}

	@Override
	public void onFinish() {
		close();
	}

	@Override
	public void onRouteAttached(MapOverlay overlay) {

	}

	@Override
	public void setTrack(Track trk) {
		// A non-null track requires a route to have been attached first, since its route data is
		// copied in; null skips the copy and is still stored and forwarded.
		if(trk != null) trk.setRouteData(route.getData());
		track = trk;
		mapView.setTrack(trk);
	}

	@Override
	public void onSetup(GeoTransform settings, GeoBounds map) {

	}

	@Override
	public void start() {
		runOnUi(this::initAndShow);
	}

	@Override
	public void onStart() {

	}

	@Override
	public boolean attachRoute(Route route, MapOverlay previous) {
		// The previous overlay is ignored; the new route replaces the old one and the call reports
		// success.
		this.route = route;
		return true;
	}

	@Override
	public void zoomOutAsync() {
		runOnUi(this::zoomOut);
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDetach() {

	}

}
