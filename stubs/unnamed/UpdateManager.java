package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play Core's app update manager (Play Core is not served here): its service has no
 * connection to a store, so every update check finds no update.
 */
public final class UpdateManager {

	public final Context context;
	public final UpdateService service;
	public final AppUpdateListenerRegistry listenerRegistry;
	public final Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.context = context;
		service = new UpdateService();
		listenerRegistry = new AppUpdateListenerRegistry(context);
	}
}
