package javax.microedition.midlet;

import java.util.List;

/**
 * A map item that records where the map has been.
 */
public interface MapItem {

	/**
	 * Returns <code>true</code> if the item can be zoomed by the user.
	 */
	boolean isZoomable();

	/**
	 * Returns the recorded camera targets, oldest first.
	 */
	List<?> getLocationHistory();
}
