/*
 * Adapts Android's location callback to the app's LocationListener and passes itself as the
 * event's source.
 */
package wmdev.apps.common;

import android.location.Location;

import lib.core.geo.GeoPoint;

/**
 * Hands Android's location fixes to a listener.
 */
public class LocationSource implements android.location.LocationListener {

	private final LocationListener listener;

	public LocationSource(LocationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Builds a new GeoPoint for each fix, narrowing the altitude from double to float.
		listener.onEvent(this, new GeoPoint(location.getLatitude(), location.getLongitude(), (float) location.getAltitude()));
	}
}
