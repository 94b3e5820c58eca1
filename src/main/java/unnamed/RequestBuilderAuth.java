package unnamed;

/** Builds AuthOptions. */
public final class RequestBuilderAuth {
	public int clientVersion;
	public String runToken;
	public Options options;

	public AuthOptions build() {
		return new AuthOptions(clientVersion, runToken, options);
	}
}
