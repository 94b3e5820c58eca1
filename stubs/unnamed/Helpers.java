package unnamed;

import android.util.Log;

/**
 * Stand-in for Play services' checks and log helpers (not served here): checks and equality
 * helpers of the Play services code, and its log; it also holds the draw loop's frame stats and
 * the GL names.
 */
public final class Helpers {

	/** The log that the parsing helpers report to: error for errors, debug for debug lines. */
	public static final ParseLog log = new ParseLog();

	/** The frame count and rate of the draw loop. */
	public static final FrameStats frameStats = new FrameStats();

	/** GL names: genBuffer() makes a buffer name, scratch is the array that names go through. */
	public static final GlNames glNames = new GlNames();

	private Helpers() {}

	public static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}

	public static Object checkNotNull(Object value) {
		if (value == null) {
			throw new NullPointerException("null reference");
		}
		return value;
	}

	public static void checkState(String message, boolean condition) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}

	public static final class GlNames {
		public final int[] scratch = new int[1];

		public int genBuffer() {
			android.opengl.GLES20.glGenBuffers(1, scratch, 0);
			return scratch[0];
		}
	}

	public static final class ParseLog {
		public void error(String tag, String message) {
			Log.e(tag, message);
		}

		public void debug(String tag, String message) {
			Log.d(tag, message);
		}
	}
}
