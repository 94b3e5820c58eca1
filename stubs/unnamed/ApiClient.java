package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for a Play services API client (not served here): made for a context and looper with
 * its settings; Play services are not here, so it never connects.
 */
public class ApiClient extends ServiceClient {
	public final Looper looper;
	public final ClientSettings settings;

	public ApiClient(Context context, Looper looper, ClientSettings settings) {
		super(context, null);
		this.looper = looper;
		this.settings = settings;
	}

	public boolean isConnected() {
		return false;
	}
}
