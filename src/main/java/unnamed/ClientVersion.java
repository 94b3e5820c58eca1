package unnamed;

/** The Play services version a client was built for; without Play services there is none (0). */
public final class ClientVersion {
	public static final int version = 0;

	private ClientVersion() {}
}
