package unnamed;

/**
 * Stand-in for Play billing's logger pipeline (not served here): what the billing logger sends
 * through: clocks, the transport, its scheduler and event store.
 */
public final class Pipeline {
	public final ServiceHub wallClock;
	public final ServiceHub uptimeClock;
	public final EventTransport transport;
	public final WorkScheduler scheduler;
	public final LazyValue store;

	public Pipeline(ServiceHub wallClock, ServiceHub uptimeClock, EventTransport transport, WorkScheduler scheduler, LazyValue store) {
		this.wallClock = wallClock;
		this.uptimeClock = uptimeClock;
		this.transport = transport;
		this.scheduler = scheduler;
		this.store = store;
	}
}
