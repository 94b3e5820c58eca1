package unnamed;

/**
 * Stand-in for Play Games' client holder (not served here): holds the Games client that a binder
 * callback of type 6 reports to.
 */
public final class ClientWrapper {
	public final Object client;

	public ClientWrapper(Object client) {
		this.client = client;
	}
}
