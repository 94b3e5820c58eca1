/*
 * Static helpers that throw on bad arguments: the three fail methods throw unconditionally, and
 * notNull hands back its argument unchanged unless it is null.
 */
package unnamed;

/**
 * Argument checks; each failure throws.
 */
public final class Checks {

	private Checks() {}

	public static void fail(String message) {
		throw new IllegalArgumentException(message);
	}

	public static void failNull(String message) {
		throw new NullPointerException(message);
	}

	public static void failFor(Object subject, String message) {
		// The subject is appended straight after the message, with no separator added between
		// them.
		throw new IllegalStateException(message + subject);
	}

	public static <T> T notNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}
}
