package unnamed;

/** Builds ClientOptions; by default the client follows the current activity. */
public final class ClientOptionsBuilder {
	public boolean enabled = true;

	public ClientOptions build() {
		return new ClientOptions(new ClientOptions.Config(enabled));
	}
}
