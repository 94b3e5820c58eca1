package unnamed;

/**
 * Argument and state checks, and the running host's parts for code that has no reference to them
 * (set up by ActivityHost).
 */
public final class Preconditions {

	public static ActivityHost context;
	public static ActivityHost activityHost;
	// the file resolver: resolve(kind, path) gives a FontFile; holder.tertiary is the AssetManager
	public static MultiHolder files;
	public static MultiHolder assetResolver;
	public static MultiHolder holder;
	public static TaskHolder audio;
	public static DeviceContext input;
	public static DeviceContext deviceContext;
	// non-null while a GL surface exists
	public static Object glState;

	private Preconditions() {}

	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}

	public static <T> T checkNotNull(T reference, Object message) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(message));
		}
		return reference;
	}

	public static void checkState(boolean expression) {
		if (!expression) {
			throw new IllegalStateException();
		}
	}

	public static void checkState(String message, boolean expression) {
		if (!expression) {
			throw new IllegalStateException(message);
		}
	}

	public static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
