/*
 * Immutable point of interest: a name, the name of its icon and a GeoPoint. All are stored as
 * given, with no checks, so any may be null.
 */
package lib.core.poi;

import lib.core.geo.GeoPoint;

/**
 * A point of interest: its name, its icon's name and its position.
 */
public class Poi {

	private final String name;

	private final String icon;

	private final GeoPoint position;

	public Poi(String name, String icon, GeoPoint position) {
		this.name = name;
		this.icon = icon;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public GeoPoint getPosition() {
		return position;
	}
}
