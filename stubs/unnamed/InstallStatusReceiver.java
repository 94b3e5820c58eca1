package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Play Core's install status receiver (not served here): receives the store's install
 * status broadcasts for the update listeners. The store is not here, so no such broadcast comes
 * and the listeners are never called.
 */
public final class InstallStatusReceiver extends BroadcastReceiver {
	public final AppUpdateListenerRegistry registry;

	public InstallStatusReceiver(AppUpdateListenerRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		registry.logger.logDebug("install status broadcast: %s", intent.getAction());
	}
}
