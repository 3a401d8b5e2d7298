/*
 * Writes log lines prefixed with I, W or E; information and warnings go to standard output, errors
 * to standard error.
 */
package app.util;

/**
 * Writes the app's log lines to the console.
 */
public class Log {

	/**
	 * Logs an information.
	 */
	public static void info(String message) {
		System.out.println("I " + message);
	}

	/**
	 * Logs a warning.
	 */
	public static void warn(String message) {
		System.out.println("W " + message);
	}

	/**
	 * Logs an error and its cause.
	 */
	public static void error(String message, Throwable e) {
		// Only the throwable's toString is printed, without a stack trace, as in "E Can't read
		// pack p: java.io.IOException: ...".
		System.err.println("E " + message + ": " + e);
	}
}
