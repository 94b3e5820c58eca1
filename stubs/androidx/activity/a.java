package androidx.activity;

import android.app.Activity;

import unnamed.LifecycleRegistry;

/**
 * Stand-in for androidx.activity's component activity (not served here) in its short name: an
 * activity that owns a lifecycle registry (b()) and saved state.
 */
public class a extends Activity {
	public final LifecycleRegistry registry = new LifecycleRegistry();

	public LifecycleRegistry b() {
		return registry;
	}
}
