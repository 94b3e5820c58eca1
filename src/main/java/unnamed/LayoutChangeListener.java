package unnamed;

import android.view.View;

import at.solmerel.gate.android.AndroidLauncher;

/** {@link View.OnLayoutChangeListener} implementation used to detect window size change. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

	/** Game instance */
	public final AndroidLauncher launcher;

	/**
	 * Constructor
	 *
	 * @param launcher The game instance
	 */
	public LayoutChangeListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A pure move with unchanged width and height does not update the screen size.
		if ((right - left != oldRight - oldLeft || (bottom - top != oldBottom - oldTop))) {
			launcher.updateScreenSize();
		}
		// The safe area is refreshed on every layout pass, whatever the size.
		launcher.updateSafeArea();
	}
}
