/*
 * Shared constant texts of the app's interface.
 */
package shared.onyx.lang;

/**
 * The app's texts.
 */
public class StringTable {

	public static final String LOADING = "Loading…";
}
