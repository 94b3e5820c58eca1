package unnamed;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Play Games' popup location (not served here): where the Games service may show its
 * popups: the window and its placement.
 */
public final class PopupBinding {
	public IBinder windowToken;
	public int gravity = 49;
	public int displayId = -1;

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("popupLocationInfo.gravity", gravity);
		bundle.putInt("popupLocationInfo.displayId", displayId);
		return bundle;
	}
}
