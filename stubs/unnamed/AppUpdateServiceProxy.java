package unnamed;

import android.os.IBinder;

/**
 * Stand-in for Play Core's update service proxy (not served here): speaks the store's update
 * service interface to a remote binder.
 */
public final class AppUpdateServiceProxy extends InterfaceProxy implements IAppUpdateService {
	public AppUpdateServiceProxy(IBinder remote) {
		super(remote, "com.google.android.play.core.appupdate.protocol.IAppUpdateService", 0);
	}
}
