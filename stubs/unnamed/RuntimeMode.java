package unnamed;

/**
 * Stand-in for Play services' platform runtime mode (not served here): the runtime mode
 * PlatformVersion checks (3, 4 or 5). Nothing in the program sets or names a mode, so none is
 * current (0) and each of PlatformVersion's flags is false.
 */
public final class RuntimeMode {
	public static final int current = 0;

	private RuntimeMode() {}
}
