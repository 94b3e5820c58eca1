package unnamed;

import android.view.View;

/** Sets or clears a view's insets listener; the holder gets each insets change as InsetsCompat. */
public final class ViewUtils {
	private ViewUtils() {}

	public static void setInsetsListener(View view, TaggedHolder listener) {
		if (listener == null) {
			view.setOnApplyWindowInsetsListener(null);
			return;
		}
		view.setOnApplyWindowInsetsListener((v, insets) -> {
			listener.applyOrientation(InsetsCompat.wrap(insets, v));
			return v.onApplyWindowInsets(insets);
		});
	}
}
