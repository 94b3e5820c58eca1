package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Trace;

/**
 * The running host's parts for code that has no reference to them (set up by ActivityHost), and
 * small object helpers.
 */
public final class Objects2 {

	public static ActivityHost host;
	// the host's surface: display, width, height and deltaTime of the last frame
	public static ActivityHost viewport;
	public static DeviceContext device;
	// its activity field is the running activity
	public static DeviceContext activityRef;
	public static TaskHolder tasks;
	public static MultiHolder assets;
	// runs work on the main thread
	public static final Handler instance = new Handler(Looper.getMainLooper());

	private Objects2() {}

	public static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}

	public static boolean isTraceEnabled() {
		return Trace.isEnabled();
	}

	public static void beginSection(String name) {
		Trace.beginSection(name);
	}
}
