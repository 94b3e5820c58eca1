package unnamed;

/** Read before a view's insets listener changes, so the view helpers are set up first. */
public final class ViewFlags {
	public static int initialized = 1;

	private ViewFlags() {}
}
