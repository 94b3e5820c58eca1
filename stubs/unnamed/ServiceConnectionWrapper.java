package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for Play Core's service connection (not served here): hands a bound service's binder to
 * its client, on a background thread.
 */
public final class ServiceConnectionWrapper implements ServiceConnection {
	public final UpdateServiceClient client;

	public ServiceConnectionWrapper(UpdateServiceClient client) {
		this.client = client;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		client.logger.logInfo("ServiceConnectionImpl.onServiceConnected(%s)", name);
		WorkerPool.background.execute(new BindServiceTask(this, service));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		client.logger.logInfo("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
		client.updateService = null;
	}
}
