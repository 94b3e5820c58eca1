package unnamed;

/**
 * Stand-in for Play services' client version (not served here): the Play services version a client
 * was built for; without Play services there is none (0).
 */
public final class ClientVersion {
	public static final int version = 0;

	private ClientVersion() {}
}
