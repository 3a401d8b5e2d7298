/*
 * Mutable track state: the public active flag, and the route data, which is null until set.
 */
package lib.core.track;

import wmdev.map.route.RouteData;

/**
 * A track along a route.
 */
public class Track {

	/** Whether the track is being recorded */
	public boolean active;

	private RouteData routeData;

	public RouteData getRouteData() {
		return routeData;
	}

	public void setRouteData(RouteData routeData) {
		this.routeData = routeData;
	}
}
