package unnamed;

/**
 * Stand-in for the Firebase transport's setup checks (not served here): checks of the transport's
 * setup.
 */
public final class SetupChecks {
	private SetupChecks() {}

	public static void fail(String message) {
		throw new IllegalStateException(message);
	}
}
