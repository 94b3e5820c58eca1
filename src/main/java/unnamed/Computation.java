package unnamed;

import android.content.SharedPreferences;

/**
 * The game's preferences: primary is the SharedPreferences, secondary its Editor while changes
 * are pending (null otherwise). A put opens the editor once; commitEditor applies the pending
 * changes and closes it.
 */
public final class Computation {

	public final int kind;
	public final boolean flag;
	public Object primary;
	public Object secondary;

	public Computation(int kind, boolean flag) {
		this.kind = kind;
		this.flag = flag;
	}

	public final void ensureEditor() {
		if (secondary == null) {
			secondary = ((SharedPreferences) primary).edit();
		}
	}

	public final void putString(String key, String value) {
		ensureEditor();
		((SharedPreferences.Editor) secondary).putString(key, value);
	}

	public final void putBoolean(String key, boolean value) {
		ensureEditor();
		((SharedPreferences.Editor) secondary).putBoolean(key, value);
	}

	/** Committing with nothing pending does nothing. */
	public final void commitEditor() {
		SharedPreferences.Editor editor = (SharedPreferences.Editor) secondary;
		if (editor != null) {
			editor.apply();
			secondary = null;
		}
	}
}
