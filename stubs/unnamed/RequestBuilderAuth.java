package unnamed;

/**
 * Stand-in for Play Games' authentication options builder (not served here): builds AuthOptions.
 */
public final class RequestBuilderAuth {
	public int clientVersion;
	public String runToken;
	public Options options;

	public AuthOptions build() {
		return new AuthOptions(clientVersion, runToken, options);
	}
}
