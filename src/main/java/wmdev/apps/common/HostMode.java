package wmdev.apps.common;

/**
 * What the host shows.
 */
public enum HostMode {

	/** The map */
	MAP
}
