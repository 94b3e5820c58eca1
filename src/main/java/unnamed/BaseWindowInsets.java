package unnamed;

import android.view.WindowInsets;

/** Makes empty window insets (the builder of the lowest API level). */
public class BaseWindowInsets {
	public InsetsCompat getStableInsets() {
		return InsetsCompat.wrap(new WindowInsets.Builder().build(), null);
	}
}
