package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Firebase transport's uploader (not served here): the transport's uploader: it
 * sends a backend's stored events (eventStore) through the backend registry, reschedules through
 * the work scheduler (holder) and counts drops (healthStore).
 */
public final class ServiceImpl {
	public final Context context;
	public final Object backendRegistry;
	public final EventStore eventStore;
	public final MultiHolder holder;
	public final Executor executor;
	public final Object guard;
	public final ServiceHub clock;
	public final ServiceHub uptimeClock;
	public final EventStore healthStore;

	public ServiceImpl(Context context, Object backendRegistry, EventStore eventStore, MultiHolder holder, Executor executor,
			Object guard, ServiceHub clock, ServiceHub uptimeClock, EventStore healthStore) {
		this.context = context;
		this.backendRegistry = backendRegistry;
		this.eventStore = eventStore;
		this.holder = holder;
		this.executor = executor;
		this.guard = guard;
		this.clock = clock;
		this.uptimeClock = uptimeClock;
		this.healthStore = healthStore;
	}
}
