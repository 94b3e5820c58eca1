package unnamed;

/**
 * Stand-in for Play services' client options (not served here): how a Play services client is
 * made: config.enabled lets it follow the current activity.
 */
public final class ClientOptions {
	public static final ClientOptions DEFAULT = new ClientOptions(new Config(true));

	public final Config config;

	public ClientOptions(Config config) {
		this.config = config;
	}

	public static final class Config {
		public final boolean enabled;

		public Config(boolean enabled) {
			this.enabled = enabled;
		}
	}
}
