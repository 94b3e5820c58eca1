package unnamed;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * A window's insets as the game asks for them: impl.insetsOf(types) gives the insets of the
 * inset types in the mask (1 status bars, 2 navigation bars, 4 caption bar, 8 ime, 16 system
 * gestures, 32 mandatory system gestures, 64 tappable element, 128 display cutout, 512 system
 * overlays).
 */
public final class InsetsCompat {

	public final WindowInsets insets;
	public final View view;
	public final Impl impl;

	public InsetsCompat(WindowInsets insets, View view) {
		this.insets = insets;
		this.view = view;
		this.impl = new Impl(insets, view);
	}

	public static InsetsCompat wrap(WindowInsets insets, View view) {
		return new InsetsCompat(insets, view);
	}

	public static InsetsCompat toCompat(WindowInsets insets, View view) {
		return wrap(insets, view);
	}

	public static final class Impl {
		public final WindowInsets insets;
		public final View view;

		public Impl(WindowInsets insets) {
			this(insets, null);
		}

		public Impl(WindowInsets insets, View view) {
			this.insets = insets;
			this.view = view;
		}

		// the insets with the system window, stable or cutout part consumed
		public InsetsCompat getSystemInsets() {
			return wrap(insets.consumeSystemWindowInsets(), view);
		}

		public InsetsCompat getStableInsets() {
			return wrap(insets.consumeStableInsets(), view);
		}

		public InsetsCompat getMandatoryInsets() {
			return wrap(insets.consumeDisplayCutout(), view);
		}

		/** Whether the inset types in the mask are showing; before API 30 this is not known (false). */
		public boolean isVisible(int types) {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && insets.isVisible(platformTypes(types));
		}

		public EdgeInsets insetsOf(int types) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				Insets i = insets.getInsets(platformTypes(types));
				return new EdgeInsets(i.left, i.top, i.right, i.bottom);
			}
			// before API 30 only the system window and the cutout are known
			int left = insets.getSystemWindowInsetLeft();
			int top = insets.getSystemWindowInsetTop();
			int right = insets.getSystemWindowInsetRight();
			int bottom = insets.getSystemWindowInsetBottom();
			if ((types & 128) != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets.getDisplayCutout() != null) {
				left = Math.max(left, insets.getDisplayCutout().getSafeInsetLeft());
				top = Math.max(top, insets.getDisplayCutout().getSafeInsetTop());
				right = Math.max(right, insets.getDisplayCutout().getSafeInsetRight());
				bottom = Math.max(bottom, insets.getDisplayCutout().getSafeInsetBottom());
			}
			return new EdgeInsets(left, top, right, bottom);
		}

		public static int platformTypes(int types) {
			int result = 0;
			if ((types & 1) != 0) result |= WindowInsets.Type.statusBars();
			if ((types & 2) != 0) result |= WindowInsets.Type.navigationBars();
			if ((types & 4) != 0) result |= WindowInsets.Type.captionBar();
			if ((types & 8) != 0) result |= WindowInsets.Type.ime();
			if ((types & 16) != 0) result |= WindowInsets.Type.systemGestures();
			if ((types & 32) != 0) result |= WindowInsets.Type.mandatorySystemGestures();
			if ((types & 64) != 0) result |= WindowInsets.Type.tappableElement();
			if ((types & 128) != 0) result |= WindowInsets.Type.displayCutout();
			if ((types & 512) != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) result |= WindowInsets.Type.systemOverlays();
			return result;
		}
	}
}
