package androidx.activity;

import android.app.Activity;

import unnamed.sc;

/**
 * Stand-in for androidx.activity's component activity (not served here) in its short name: an
 * activity that owns a lifecycle registry (b()) and saved state.
 */
public class a extends Activity {
	public final sc registry = new sc();

	public sc b() {
		return registry;
	}
}
