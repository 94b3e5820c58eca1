package unnamed;

import android.view.Window;

/** The system-bar helper for API 35 and up: the insets controller's way. */
public final class ModernWindowDecorHelper extends WindowDecorHelper {
	public ModernWindowDecorHelper(Window window, BaseRequest request, int kind) {
		super(window, request, kind);
	}
}
