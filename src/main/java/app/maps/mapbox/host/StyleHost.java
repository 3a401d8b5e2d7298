package app.maps.mapbox.host;

/**
 * What holds the map's style.
 */
public interface StyleHost {

	/**
	 * Adds the named icon image to the style, once.
	 */
	void loadIcon(String name);
}
