package unnamed;

/** Owns the event store whose dropped-event metrics it reports. */
public final class MetricsOwner {
	public final EventStore store;

	public MetricsOwner(EventStore store) {
		this.store = store;
	}
}
