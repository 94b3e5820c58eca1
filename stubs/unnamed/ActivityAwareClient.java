package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for Play services' activity-aware client (not served here): follows the current
 * activity (its listener keeps the latest).
 */
public final class ActivityAwareClient extends ApiClient {
	public final ClientOptions options;
	public volatile android.app.Activity currentActivity;
	public final ActivityListener activityListener = activity -> currentActivity = activity;

	public ActivityAwareClient(Context context, Looper looper, ClientSettings settings, ClientOptions options,
			ConnectionHandler callbacks, ConnectionHandler failureCallbacks) {
		super(context, looper, settings);
		this.options = options;
	}
}
