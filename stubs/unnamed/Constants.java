package unnamed;

/**
 * Stand-in for the Firebase transport's component constants (not served here): the transport
 * component's fixed parts: DEFAULT_SOURCE gives its background executor.
 */
public final class Constants {
	public static final Provider DEFAULT_SOURCE = new ServiceHub(11);

	private Constants() {}
}
