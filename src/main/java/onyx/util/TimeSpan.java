/*
 * Immutable millisecond count, created only through ofMillis; it has no range check.
 */
package onyx.util;

/**
 * A span of time.
 */
public final class TimeSpan {

	private final long millis;

	private TimeSpan(long millis) {
		this.millis = millis;
	}

	public static TimeSpan ofMillis(long millis) {
		return new TimeSpan(millis);
	}

	public long toMillis() {
		return millis;
	}
}
