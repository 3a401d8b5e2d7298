/*
 * Wraps RouteData. size counts the points on each call, so it follows changes to that list.
 */
package wmdev.map.route;

/**
 * A route.
 */
public class Route {

	private final RouteData data;

	public Route(RouteData data) {
		this.data = data;
	}

	/**
	 * Returns the number of points.
	 */
	public int size() {
		return data.getPoints().size();
	}

	public RouteData getData() {
		return data;
	}
}
