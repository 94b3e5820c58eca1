package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' executor service binding (not served here): binding a service with
 * callbacks on an executor (API 29).
 */
public final class ExecutorBinding {
	private ExecutorBinding() {}

	public static boolean bindService(Context context, Intent intent, Executor executor, ServiceConnection connection) {
		return context.bindService(intent,
				Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_INCLUDE_CAPABILITIES,
				executor, connection);
	}
}
