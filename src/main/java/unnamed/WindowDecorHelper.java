/*
 * Wraps one Window and picks the system bar handling by kind: each of the three overridden calls
 * takes the insets controller path for kind 1 and the decor view flag path otherwise. setUiFlags
 * and clearUiFlags read the decor view's current visibility flags and OR in or mask out the given
 * bits, so unrelated flags are kept.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/**
 * Shows and hides a window's system bars. Kind 1 goes through the window's insets controller (API
 * 30 and up); kind 0 sets the older system UI visibility flags on the decor view.
 */
public class WindowDecorHelper extends ClockBase {
	public final Window window;
	public final BaseRequest request;
	public final int kind;

	public WindowDecorHelper(Window window, BaseRequest request, int kind) {
		this.window = window;
		this.request = request;
		this.kind = kind;
	}

	@Override
	public void setTransientBarsBehavior() {
		if (kind == 1) {
			window.getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		} else {
			// Clearing plain IMMERSIVE before setting IMMERSIVE_STICKY leaves only the sticky
			// mode, where swiped-in bars show briefly and hide again.
			clearUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE);
			setUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	public void hideSystemBars() {
		if (kind == 1) {
			window.getInsetsController().hide(WindowInsets.Type.systemBars());
		} else {
			setUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	@Override
	public void showSystemBars() {
		if (kind == 1) {
			window.getInsetsController().show(WindowInsets.Type.systemBars());
		} else {
			clearUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			// Besides the view flags, the window's FLAG_FULLSCREEN layout flag is cleared as well.
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public final void setUiFlags(int flags) {
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
	}

	public final void clearUiFlags(int flags) {
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
	}
}
