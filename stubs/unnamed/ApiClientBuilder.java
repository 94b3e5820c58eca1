package unnamed;

import android.content.Context;
import android.os.Looper;

/** Builds the client of one Play services API; a builder overrides the form its API uses. */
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
