/*
 * Reads which POI icons to show from the app's shared preferences and returns them as a predicate
 * over icon names.
 */
package gui.settings;

import android.content.Context;

import java.util.Arrays;
import java.util.function.Predicate;

import javax.microedition.midlet.MIDlet;

/**
 * The POI settings.
 */
public class PoiSettings {

	/** The app's settings */
	public static final String PREFERENCES = "settings";

	/** The setting of the POI categories (icon names) that show, separated by commas */
	public static final String FILTER = "poi_filter";

	/**
	 * Returns which POI categories show: those of the setting, or all when it is not set.
	 */
	public static Predicate<String> getFilter() {
		Context context = MIDlet.getActivity();
		// Read again on every call, so a changed setting takes effect at the next getFilter.
		String icons = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(FILTER, null);
		// Split on commas without trimming: "hut,peak" allows "hut" and "peak", but "hut, peak"
		// allows " peak" instead of "peak"; a null icon passes only when the setting is unset.
		return icons == null ? icon -> true : Arrays.asList(icons.split(","))::contains;
	}
}
