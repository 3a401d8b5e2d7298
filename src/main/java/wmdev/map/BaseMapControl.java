/*
 * Implements MapControl with no view by reading and writing a shared MapModel. Zoom, position,
 * route and track live in the model, so anything holding the same model sees changes at once. Only
 * the open flag is kept here: start and close toggle it, and isReady and isOpen both report it.
 * Calls that would need a view do nothing, or return null, false or fixed values.
 */
package wmdev.map;

import lib.core.geo.GeoBounds;
import lib.core.geo.GeoPoint;
import lib.core.geo.GeoTransform;
import lib.core.poi.Poi;
import lib.core.track.MapObject;
import lib.core.track.Track;
import wmdev.map.route.Route;
import wmdev.map.route.RouteData;

/**
 * A map control over its model, with no view.
 */
public abstract class BaseMapControl implements MapControl {

	private final MapModel model;

	private boolean open;

	public BaseMapControl(MapModel model) {
		this.model = model;
	}

	@Override
	public Route[] getRoutes() {
		// Always has exactly one element, which is null when no route is attached.
		return new Route[] { model.getRoute() };
	}

	@Override
	public Route getCurrentRoute() {
		return model.getRoute();
	}

	@Override
	public int getRouteSize() {
		// Returns 0 when no route is attached; otherwise returns the number of points in the route
		// data.
		return model.getRoute() == null ? 0 : model.getRoute().size();
	}

	@Override
	public boolean isFollowing() {
		return false;
	}

	@Override
	public Object getMapView() {
		return null;
	}

	@Override
	public void setAutoScroll(boolean autoScroll) {
	}

	@Override
	public void resetZoom() {
		model.setZoom(0);
	}

	@Override
	public void setLocked(boolean pin) {
	}

	@Override
	public void zoomInAsync() {
		model.setZoom(model.getZoom() + 1);
	}

	@Override
	public void zoomOutAsync() {
		// Clamped at 0: from zoom 0.5, zooming out gives 0 instead of -0.5, and at 0 the zoom
		// stays at 0.
		model.setZoom(Math.max(0, model.getZoom() - 1));
	}

	@Override
	public MapType getMapType() {
		return MapType.MAP_TYPE_RASTER;
	}

	@Override
	public int[] updateLocation(GeoPoint position) {
		model.setPosition(position);
		// Only the model's position changes; the returned area is always empty.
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
	public boolean isReady() {
		// Reports the same open flag as isOpen, so the map counts as ready exactly between start
		// and close.
		return open;
	}

	@Override
	public boolean isAnimating() {
		return false;
	}

	@Override
	public void onTap(Poi poi) {
	}

	@Override
	public void setLoading(boolean loading) {
	}

	@Override
	public GeoPoint getPosition() {
		return model.getPosition();
	}

	@Override
	public void onSelectionChanged(MapObject mapObject, boolean selected) {
	}

	@Override
	public MapStyle getStyle() {
		return null;
	}

	@Override
	public float getZoomLevel() {
		return model.getZoom();
	}

	@Override
	public MapOverlay getOverlay() {
		return null;
	}

	@Override
	public boolean isTrackActive() {
		// False when no track is set; otherwise the track's own active flag.
		return model.getTrack() != null && model.getTrack().active;
	}

	@Override
	public void setNightMode(boolean enabled) {
	}

	@Override
	public Track getTrack() {
		return model.getTrack();
	}

	@Override
	public void onTrackChanged(Track aTrack) {
	}

	@Override
	public RouteData getRouteData() {
		// Null when no route is attached, so callers need not check the route first.
		return model.getRoute() == null ? null : model.getRoute().getData();
	}

	@Override
	public Route getRoute() {
		return model.getRoute();
	}

	@Override
	public void onRouteAttached(MapOverlay overlay) {
	}

	@Override
	public void setTrack(Track trk) {
		model.setTrack(trk);
	}

	@Override
	public void onSetup(GeoTransform settings, GeoBounds map) {
	}

	@Override
	public boolean attachRoute(Route route, MapOverlay previous) {
		// Replaces any earlier route, ignores the previous overlay and always reports success.
		model.setRoute(route);
		return true;
	}

	@Override
	public void start() {
		open = true;
	}

	@Override
	public void close() {
		open = false;
	}

	@Override
	public boolean isOpen() {
		return open;
	}
}
