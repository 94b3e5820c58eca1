package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets read from the platform's WindowInsets: the base of the API-level impls.
 * visibleInsets and visibility are what a root view reported, set through setRootView.
 */
public class WindowInsetsImplBase extends WindowInsetsImpl {
	public final WindowInsets platformInsets;
	public Insets visibleInsets;
	public int visibility;
	public Insets consumed = Insets.NONE;

	public WindowInsetsImplBase(InsetsCompat compat, WindowInsets insets) {
		super(compat);
		this.platformInsets = insets;
	}

	public static boolean visibilityEquals(int a, int b) {
		return a == b;
	}

	public InsetsCompat consumeDisplayCutout() {
		return insets;
	}

	public void setRootView(View view) {
	}

	public Insets getInsets(int type) {
		return Insets.NONE;
	}

	public Insets mandatoryGestureInsets() {
		return getInsets();
	}

	public Insets systemGestureInsets() {
		return getInsets();
	}

	public Insets tappableInsets() {
		return getInsets();
	}

	public void setConsumed(Insets insets) {
		consumed = insets;
	}

	@Override
	public Insets getInsets() {
		return Insets.from(platformInsets.getSystemWindowInsets());
	}
}
