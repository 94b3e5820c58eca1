package unnamed;

import android.util.Log;

/**
 * Reports of misused objects and failed steps; each call writes to the log and returns, and the
 * caller goes on as it was written to.
 */
public final class Log2 {

	public static final String TAG = "Gate";

	// Log2(8) is the schedule callback handed with a billing event to the transport (which does
	// not call it back).
	public final int kind;

	public Log2(int kind) {
		this.kind = kind;
	}

	public static void error(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void warn(String message) {
		Log.w(TAG, String.valueOf(message));
	}

	public static void warn() {
		Log.w(TAG, "unexpected state");
	}

	public static void fail(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void illegalState(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void reportError(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void finish() {
		Log.w(TAG, "a listener completed the task");
	}

	public static void unsupported() {
		Log.e(TAG, "unsupported operation");
	}
}
