/*
 * Holds a route's points as the list passed in, neither copied nor checked.
 */
package wmdev.map.route;

import java.util.List;

import lib.core.geo.GeoPoint;

/**
 * The points of a route.
 */
public class RouteData {

	private final List<GeoPoint> points;

	public RouteData(List<GeoPoint> points) {
		this.points = points;
	}

	public List<GeoPoint> getPoints() {
		return points;
	}
}
