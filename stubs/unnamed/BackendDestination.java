package unnamed;

/** Stand-in for a Firebase transport destination (not served here): a backend's name. */
public final class BackendDestination {
	public static final BackendDestination DEFAULT = new BackendDestination("cct");

	public final String name;

	public BackendDestination(String name) {
		this.name = name;
	}
}
