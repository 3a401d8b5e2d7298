package wmdev.apps.common;

import lib.core.geo.GeoPoint;

/**
 * Receives location fixes.
 */
public interface LocationListener {

	/**
	 * Called with each fix of the source.
	 */
	void onEvent(LocationSource event, GeoPoint coords);
}
