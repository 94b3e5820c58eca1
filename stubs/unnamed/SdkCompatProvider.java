package unnamed;

import android.content.Context;

/**
 * Stand-in for Play Games' helper on API 25 and up (not served here); start() starts it, and with no
 * Play Games service there is nothing to start, as with PlaceholderTask below API 25.
 */
public final class SdkCompatProvider extends TaskBase {
	public final Context context;

	public SdkCompatProvider(Context context) {
		this.context = context;
	}

	public void start() {
	}
}
