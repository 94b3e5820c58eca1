package unnamed;

/**
 * Stand-in for the Firebase transport's stored transport context (not served here): a stored
 * transport context to upload for: its backend, priority and extras.
 */
public final class TransportTarget {
	public final String backendName;
	public final EventPriority priority;
	public final byte[] extras;

	public TransportTarget(String backendName, EventPriority priority, byte[] extras) {
		this.backendName = backendName;
		this.priority = priority;
		this.extras = extras;
	}

	public static TransportParts builder() {
		return new TransportParts();
	}
}
