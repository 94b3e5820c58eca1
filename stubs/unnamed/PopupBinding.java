package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;

/**
 * Stand-in for Play Games' popup location (not served here): where the Games service may show its
 * popups: the window and its placement.
 */
public final class PopupBinding {
	public IBinder windowToken;
	public int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	public int displayId = -1;

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("popupLocationInfo.gravity", gravity);
		bundle.putInt("popupLocationInfo.displayId", displayId);
		return bundle;
	}
}
