package unnamed;

import android.content.Context;
import android.os.Looper;

/** Stand-in for Play services' account client (not served here): a client for the signed-in account of its settings. */
public final class AccountClient extends ApiClient {
	public final String accountName;

	public AccountClient(Context context, Looper looper, ClientSettings settings, String accountName,
			ConnectedCallback connected, FailedCallback failed) {
		super(context, looper, settings);
		this.accountName = accountName;
	}

	/** The account the settings name (null: no account, as nobody is signed in). */
	public static String optionsFrom(ClientSettings settings) {
		return settings == null ? null : settings.accountName;
	}
}
