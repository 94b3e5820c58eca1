package unnamed;

/**
 * The running host and its input, for code that has no reference to them.
 */
public final class AppGlobals {

	public static ActivityHost app;
	public static DeviceContext input;

	private AppGlobals() {}
}
