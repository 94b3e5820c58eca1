package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for Play services' API client builder (not served here): builds the client of one API;
 * a builder overrides the form its API uses.
 */
public abstract class ApiClientBuilder {
	public ApiClient createClientImpl(Context context, Looper looper, ClientSettings settings, Object options,
			ConnectionHandler callbacks, ConnectionHandler failureCallbacks) {
		throw new UnsupportedOperationException("buildClient must be implemented");
	}

	public ApiClient createServiceImpl(Context context, Looper looper, ClientSettings settings, Object options,
			ConnectedCallback connected, FailedCallback failed) {
		throw new UnsupportedOperationException("buildClient must be implemented");
	}
}
