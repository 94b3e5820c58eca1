package unnamed;

/**
 * Stand-in for the Firebase transport's context builder (not served here): builds a
 * TransportTarget (backend name, priority as extra, extras as body), and as a request to the
 * logging backend holds its URL (target), API key (extra) and body. upload() sends the events of a
 * target: no logging backend is reachable here, so it only counts the attempt.
 */
public final class TransportParts {
	public String backendName;
	public Object extra;
	public Object body;
	public Object target;
	public int uploads;

	public TransportParts setBackendName(String name) {
		if (name == null) {
			throw new NullPointerException("Null backendName");
		}
		this.backendName = name;
		return this;
	}

	public TransportTarget build() {
		if (backendName == null) {
			throw new IllegalStateException("Missing required properties: backendName");
		}
		return new TransportTarget(backendName, (EventPriority) extra, (byte[]) body);
	}

	public void upload(TransportTarget target, int attempt, boolean force) {
		uploads++;
	}
}
