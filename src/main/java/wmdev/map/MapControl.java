/*
 * Defines what screens and factories need from a map. That covers the camera (zoom, position,
 * following, animation), the attached route and its data, and the recorded track. It also covers
 * an open/closed lifecycle through start, close, isOpen and isReady. The on… callbacks let the map
 * react to taps, selection changes, setup, attached routes and track changes. BaseMapControl keeps
 * this state in a MapModel and leaves the view calls empty. MapActivityTest drives a screen whose
 * camera zoom and route line follow these same calls.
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
 * A map: its camera, route and track.
 */
public interface MapControl {

	/**
	 * The kinds of map.
	 */
	enum MapType {
		/**
		 * The two kinds of map; BaseMapControl always reports MAP_TYPE_RASTER.
		 */
		MAP_TYPE_RASTER, MAP_TYPE_VECTOR
	}

	/** Returns the attached routes. */
	Route[] getRoutes();

	/** Returns the route being followed. */
	Route getCurrentRoute();

	/** Returns the number of points of the attached route. */
	int getRouteSize();

	/** Returns <code>true</code> if the map follows the location. */
	boolean isFollowing();

	/** Returns the view that shows the map. */
	Object getMapView();

	/** Sets whether the map scrolls with the location. */
	void setAutoScroll(boolean autoScroll);

	/** Resets the zoom. */
	void resetZoom();

	/** Locks or unlocks the map. */
	void setLocked(boolean pin);

	/** Zooms in. */
	void zoomInAsync();

	/** Zooms out. */
	void zoomOutAsync();

	/** Returns the kind of map. */
	MapType getMapType();

	/** Moves the map to the position; returns the changed screen area. */
	int[] updateLocation(GeoPoint position);

	/** Returns the position shown. */
	GeoPoint getCurrentPositionInfo();

	/** Returns the index of the default map, -1 for none. */
	int getDefaultIndex();

	/** Returns <code>true</code> if the map is ready. */
	boolean isReady();

	/** Returns <code>true</code> while the map moves. */
	boolean isAnimating();

	/** Called when a POI is tapped. */
	void onTap(Poi poi);

	/** Tells the map it is loading. */
	void setLoading(boolean loading);

	/** Returns the position shown. */
	GeoPoint getPosition();

	/** Called when a map object is selected or deselected. */
	void onSelectionChanged(MapObject mapObject, boolean selected);

	/** Returns the map's style. */
	MapStyle getStyle();

	/** Returns the zoom level. */
	float getZoomLevel();

	/** Returns the overlay. */
	MapOverlay getOverlay();

	/** Returns <code>true</code> if the track is active. */
	boolean isTrackActive();

	/** Switches the night mode. */
	void setNightMode(boolean enabled);

	/** Returns the track. */
	Track getTrack();

	/** Called when the track changed. */
	void onTrackChanged(Track aTrack);

	/** Returns the attached route's data. */
	RouteData getRouteData();

	/** Returns the attached route. */
	Route getRoute();

	/** Called when a route is attached. */
	void onRouteAttached(MapOverlay overlay);

	/** Sets the track. */
	void setTrack(Track trk);

	/** Called with the map's settings. */
	void onSetup(GeoTransform settings, GeoBounds map);

	/** Attaches the route; returns <code>true</code> on success. */
	boolean attachRoute(Route route, MapOverlay previous);

	/** Opens the map. */
	void start();

	/** Closes the map. */
	void close();

	/** Returns <code>true</code> if the map is open. */
	boolean isOpen();
}
