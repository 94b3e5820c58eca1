package unnamed;

/**
 * Stand-in for Play services' client settings (not served here): how a Play services client is set
 * up; DEFAULT asks for nothing special.
 */
public final class ClientSettings {
	public static final ClientSettings DEFAULT = new ClientSettings(null);

	public final String accountName;

	public ClientSettings(String accountName) {
		this.accountName = accountName;
	}
}
