/*
 * Immutable latitude, longitude and altitude. LocationSource fills it from Android fixes, with the
 * altitude narrowed to float.
 */
package lib.core.geo;

/**
 * A geographic point.
 */
public class GeoPoint {

	private final double latitude;

	private final double longitude;

	private final float altitude;

	public GeoPoint(double latitude, double longitude, float altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAltitude() {
		return altitude;
	}
}
