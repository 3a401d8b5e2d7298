package lib.core.util.collections;

import java.util.ArrayList;

/**
 * Recorded values, oldest first.
 */
public class History<T> extends ArrayList<T> {
}
