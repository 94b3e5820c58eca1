package unnamed;

/**
 * Stand-in for Play Games' authentication options (not served here): the options a Games client is
 * authenticated with.
 */
public final class AuthOptions {
	public final int clientVersion;
	public final String runToken;
	public final Options options;

	public AuthOptions(int clientVersion, String runToken, Options options) {
		this.clientVersion = clientVersion;
		this.runToken = runToken;
		this.options = options;
	}
}
