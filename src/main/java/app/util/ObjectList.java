/*
 * ArrayList that can return its first element without throwing on an empty list.
 */
package app.util;

import java.util.ArrayList;

/**
 * A list of objects.
 */
public class ObjectList<T> extends ArrayList<T> {

	/**
	 * Returns the first element or <code>null</code> if the list is empty.
	 */
	public T first() {
		// A null stored at index 0 also returns null.
		return isEmpty() ? null : get(0);
	}
}
