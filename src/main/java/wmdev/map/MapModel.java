/*
 * Plain mutable state of one map, with no checks: zoom starts at 0, and position, route and track
 * start at null. BaseMapControl reads and writes it, so code that shares a model with a control
 * sees the same values. MapAppFactoryTest checks that a zoom set here is what the control reports.
 */
package wmdev.map;

import lib.core.geo.GeoPoint;
import lib.core.track.Track;
import wmdev.map.route.Route;

/**
 * What a map control shows: zoom, position, route and track.
 */
public class MapModel {

	private float zoom;

	private GeoPoint position;

	private Route route;

	private Track track;

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public GeoPoint getPosition() {
		return position;
	}

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Track getTrack() {
		return track;
	}

	public void setTrack(Track track) {
		this.track = track;
	}
}
