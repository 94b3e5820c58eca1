package unnamed;

/** Checks of the transport's setup. */
public final class ug {
	private ug() {}

	public static void c(String message) {
		throw new IllegalStateException(message);
	}
}
