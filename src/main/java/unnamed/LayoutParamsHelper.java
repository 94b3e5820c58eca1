package unnamed;

import android.view.WindowManager;

/**
 * Lets the window lay out into the display cutout on the short edges (API 28 on).
 */
public final class LayoutParamsHelper {

	private LayoutParamsHelper() {}

	public static void useCutoutArea(WindowManager.LayoutParams params) {
		params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	}
}
