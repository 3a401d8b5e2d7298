/*
 * Holds the running activity and the network check as static state, so any code can reach them
 * without passing them around. register must run first: until then getActivity returns null.
 */
package javax.microedition.midlet;

import java.util.function.BooleanSupplier;

/**
 * The running app: its activity, and whether it can use the network. Like all of this package, it names no
 * Android type, so that one class serves the app and its Robolectric tests.
 */
public class MIDlet {

	private static Object activity;

	/**
	 * Answers false until register replaces it, so code that runs before the activity registers
	 * sees the app as offline.
	 */
	private static BooleanSupplier network = () -> false;

	/**
	 * Registers the running activity, a Context that is also a {@link ViewHost}, and its check of the network.
	 */
	public static void register(Object running, BooleanSupplier networkCheck) {
		activity = running;
		network = networkCheck;
	}

	/**
	 * Returns the running activity.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getActivity() {
		// The cast is unchecked, so asking for the wrong type fails with a ClassCastException
		// where the caller assigns the result.
		return (T) activity;
	}

	/**
	 * Returns <code>true</code> if the network can be used.
	 */
	public static boolean isOnline() {
		return network.getAsBoolean();
	}
}
