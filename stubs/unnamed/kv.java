package unnamed;

import android.util.Log;

/**
 * Stand-in for Play services' checks and log helpers (not served here): checks and equality
 * helpers of the Play services code, and its log.
 */
public final class kv {

	/** The log that the parsing helpers report to: b for errors, d for debug lines. */
	public static final Log3 h = new Log3();

	/** The frame count and rate of the draw loop. */
	public static final FrameStats frameStats = new FrameStats();

	/** GL names: b() makes a buffer name, c is the scratch array that names go through. */
	public static final GlNames o = new GlNames();

	private kv() {}

	public static boolean n(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}

	public static Object i(Object value) {
		if (value == null) {
			throw new NullPointerException("null reference");
		}
		return value;
	}

	public static void k(String message, boolean condition) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}

	public static final class GlNames {
		public final int[] c = new int[1];

		public int b() {
			android.opengl.GLES20.glGenBuffers(1, c, 0);
			return c[0];
		}
	}

	public static final class Log3 {
		public void b(String tag, String message) {
			Log.e(tag, message);
		}

		public void d(String tag, String message) {
			Log.d(tag, message);
		}
	}
}
