package unnamed;

/**
 * Stand-in for Play services' client options builder (not served here): builds ClientOptions; by
 * default the client follows the current activity.
 */
public final class ClientOptionsBuilder {
	public boolean enabled = true;

	public ClientOptions build() {
		return new ClientOptions(new ClientOptions.Config(enabled));
	}
}
