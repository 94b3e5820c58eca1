package unnamed;

/**
 * Stand-in for the Firebase transport's metrics owner (not served here): owns the event store
 * whose dropped-event metrics it reports.
 */
public final class MetricsOwner {
	public final EventStore store;

	public MetricsOwner(EventStore store) {
		this.store = store;
	}
}
