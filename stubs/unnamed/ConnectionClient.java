package unnamed;

import android.content.Context;
import android.os.Looper;

/** Stand-in for Play services' connection client (not served here): a client made with connection options. */
public final class ConnectionClient extends ApiClient {
	public final ConnectionOptions options;

	public ConnectionClient(Context context, Looper looper, ClientSettings settings, ConnectionOptions options,
			ConnectionHandler callbacks, ConnectionHandler failureCallbacks) {
		super(context, looper, settings);
		this.options = options;
	}
}
