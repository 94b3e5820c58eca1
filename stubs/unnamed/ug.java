package unnamed;

/**
 * Stand-in for the Firebase transport's setup checks (not served here): checks of the transport's
 * setup.
 */
public final class ug {
	private ug() {}

	public static void c(String message) {
		throw new IllegalStateException(message);
	}
}
