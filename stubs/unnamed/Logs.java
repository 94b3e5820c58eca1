package unnamed;

import android.util.Log;

/**
 * Stand-in for Play services' library log (not served here): the log of the Play libraries' code:
 * a tag per component, kept to the length Android allows.
 */
public final class Logs {
	/** The lowest level that is written. */
	public static final int level = Log.VERBOSE;

	private Logs() {}

	public static String tagFor(String tag) {
		String full = "TRuntime." + tag;
		return full.length() > 23 ? full.substring(0, 23) : full;
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void debug(String tag, String format, Object arg) {
		String fullTag = tagFor(tag);
		if (Log.isLoggable(fullTag, Log.DEBUG)) {
			Log.d(fullTag, String.format(format, arg));
		}
	}

	public static void warn(String tag, String message, Throwable throwable) {
		Log.w(tag, message, throwable);
	}

	public static void error(String tag, String message, Throwable throwable) {
		String fullTag = tagFor(tag);
		if (Log.isLoggable(fullTag, Log.ERROR)) {
			Log.e(fullTag, message, throwable);
		}
	}
}
