package unnamed;

/**
 * Stand-in for the Firebase transport's stored event (not served here): an event read back from
 * the event store: its row id, its transport and the event itself.
 */
public final class StoredEvent {
	public final long id;
	public final TransportEvent context;
	public final EventRecord event;

	public StoredEvent(long id, TransportEvent context, EventRecord event) {
		this.id = id;
		this.context = context;
		this.event = event;
	}
}
