package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' executor service binding (not served here): binding a service with
 * callbacks on an executor (API 29).
 */
public final class g5 {
	private g5() {}

	public static boolean f(Context context, Intent intent, Executor executor, ServiceConnection connection) {
		// 4225: BIND_AUTO_CREATE | BIND_NOT_FOREGROUND | BIND_ALLOW_OOM_MANAGEMENT
		return context.bindService(intent, 4225, executor, connection);
	}
}
