package unnamed;

import android.content.Context;
import android.os.Looper;

/** Stand-in for Play services' bound client (not served here): a client bound to one service id. */
public final class BoundClient extends ApiClient {
	public final int serviceId;

	public BoundClient(Context context, Looper looper, int serviceId, ClientSettings settings,
			ConnectionHandler callbacks, ConnectionHandler failureCallbacks) {
		super(context, looper, settings);
		this.serviceId = serviceId;
	}
}
