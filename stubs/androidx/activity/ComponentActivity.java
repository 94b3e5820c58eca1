package androidx.activity;

import android.app.Activity;

import unnamed.LifecycleRegistry;

/**
 * Stand-in for androidx.activity's ComponentActivity (not served here): an activity that owns a
 * lifecycle registry (getLifecycle()) and saved state.
 */
public class ComponentActivity extends Activity {
	public final LifecycleRegistry registry = new LifecycleRegistry();

	public LifecycleRegistry getLifecycle() {
		return registry;
	}
}
