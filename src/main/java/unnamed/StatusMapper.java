/*
 * Static helpers that turn reflection failures into IllegalArgumentException with the cause
 * attached, build log tags under the TransportRuntime prefix, and name status codes.
 */
package unnamed;

import android.util.Log;

/**
 * Reflection lookups, log tags and status texts.
 */
public final class StatusMapper {

	private StatusMapper() {}

	public static Class forName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Class not found: " + name, e);
		}
	}

	public static Class classForName(String name) {
		return forName(name);
	}

	/** A new instance through the class's no-argument constructor, even a non-public one. */
	public static Object newInstance(Class cls) {
		try {
			java.lang.reflect.Constructor constructor = cls.getDeclaredConstructor();
			// Lets a non-public constructor run; ReflectiveOperationException covers a missing
			// no-argument constructor, an abstract class and a constructor that throws.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Could not instantiate " + cls, e);
		}
	}

	public static Object instantiate(Class cls) {
		return newInstance(cls);
	}

	public static String tag(String name) {
		return "TransportRuntime." + name;
	}

	public static void debug(String name, String format, Object arg) {
		String tag = tag(name);
		// String.format runs only when debug logging is on for the tag, so disabled logs cost no
		// formatting.
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, String.format(format, arg));
		}
	}

	/** The name of a Play services status code. */
	public static String describe(int status) {
		switch (status) {
		case -1:
			return "SUCCESS_CACHE";
		case 0:
			return "SUCCESS";
		case 2:
			return "SERVICE_VERSION_UPDATE_REQUIRED";
		case 3:
			return "SERVICE_DISABLED";
		case 4:
			return "SIGN_IN_REQUIRED";
		case 5:
			return "INVALID_ACCOUNT";
		case 6:
			return "RESOLUTION_REQUIRED";
		case 7:
			return "NETWORK_ERROR";
		case 8:
			return "INTERNAL_ERROR";
		case 10:
			return "DEVELOPER_ERROR";
		case 13:
			return "ERROR";
		case 14:
			return "INTERRUPTED";
		case 15:
			return "TIMEOUT";
		case 16:
			return "CANCELED";
		case 17:
			return "API_NOT_CONNECTED";
		// Codes not listed, such as 1, 9, 11 and 12, fall through to a text that includes the
		// number.
		default:
			return "unknown status code: " + status;
		}
	}
}
