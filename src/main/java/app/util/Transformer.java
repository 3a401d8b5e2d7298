package app.util;

/**
 * Turns a value into another.
 */
public interface Transformer<S, T> {

	/**
	 * Returns the transformed value.
	 */
	T apply(S value);
}
