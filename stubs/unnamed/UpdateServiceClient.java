package unnamed;

import android.os.IBinder;

import java.util.ArrayList;

/**
 * Stand-in for Play Core's update service client (not served here): a client of the store's update
 * service, bound through ServiceConnectionWrapper: calls made while binding wait in pendingTasks
 * and run once the service is there.
 */
public final class UpdateServiceClient {
	public final PlayLogger logger;
	public IAppUpdateService updateService;
	public boolean binding;
	public final ArrayList pendingTasks = new ArrayList();
	public final IBinder.DeathRecipient deathRecipient;

	public UpdateServiceClient(PlayLogger logger) {
		this.logger = logger;
		this.deathRecipient = () -> {
			logger.logInfo("reportBinderDeath");
			updateService = null;
		};
	}
}
