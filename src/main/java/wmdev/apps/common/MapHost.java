package wmdev.apps.common;

import wmdev.apps.common.selection.PoiSelection;

/**
 * The host of the map: it shows what the map hands it.
 */
public interface MapHost {

	/**
	 * Called with the map's bearing in degrees.
	 */
	void onBearingChanged(int bearing);

	/**
	 * Sets the host's title with its subtitle, unless the title is <code>null</code>, and its mode.
	 */
	void configure(String title, String subtitle, HostMode mode);

	/**
	 * Shows the selected POIs, or none for <code>null</code>.
	 */
	void showSelection(PoiSelection selection);
}
