package unnamed;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Hides the system bars over the game; a swipe brings them back for a while.
 */
public final class WindowStyler {

	private WindowStyler() {}

	/** From API 35 windows draw edge to edge; the bars are hidden the same way as on API 30. */
	public static void hideSystemUiApi35(Window window) {
		window.setDecorFitsSystemWindows(false);
		hideSystemUiApi30(window);
	}

	public static void hideSystemUiApi30(Window window) {
		WindowInsetsController controller = window.getInsetsController();
		if (controller != null) {
			controller.hide(WindowInsets.Type.systemBars());
			controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		}
	}
}
