package com.mapbox.mapboxsdk.log;

/**
 * Stand-in for the Mapbox renderer's log settings: it keeps the verbosity.
 */
public class Logger {

	/** Logs debug messages and above. */
	public static final int DEBUG = 3;

	private static int verbosity;

	public static void setVerbosity(int level) {
		// Only stored; nothing here reads it.
		verbosity = level;
	}
}
