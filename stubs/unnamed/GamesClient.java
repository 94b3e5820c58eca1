package unnamed;

/** Stand-in for a Play Games client (not served here): the caller its snapshot calls go through. */
public final class GamesClient {
	public final GamesApiCaller caller;

	public GamesClient(GamesApiCaller caller) {
		this.caller = caller;
	}
}
