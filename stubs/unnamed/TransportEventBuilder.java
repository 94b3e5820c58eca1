package unnamed;

/** Stand-in for the Firebase transport's event builder (not served here): builds a TransportEvent. */
public final class TransportEventBuilder {
	public String backendName;
	public byte[] extras;
	public EventPriority priority;

	public TransportEventBuilder setBackendName(String name) {
		if (name == null) {
			throw new NullPointerException("Null backendName");
		}
		this.backendName = name;
		return this;
	}

	public TransportEvent build() {
		if (backendName == null || priority == null) {
			throw new IllegalStateException("Missing required properties: backendName priority");
		}
		return new TransportEvent(backendName, extras, priority);
	}
}
