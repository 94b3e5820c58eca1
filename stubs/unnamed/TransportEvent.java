package unnamed;

/** Stand-in for a Firebase transport context (not served here): the backend, priority and extras of an event. */
public final class TransportEvent {
	public final String backendName;
	public final byte[] extras;
	public final EventPriority priority;

	public TransportEvent(String backendName, byte[] extras, EventPriority priority) {
		this.backendName = backendName;
		this.extras = extras;
		this.priority = priority;
	}

	public static TransportEventBuilder builder() {
		TransportEventBuilder builder = new TransportEventBuilder();
		builder.priority = EventPriority.DEFAULT;
		return builder;
	}
}
