package unnamed;

import android.content.Context;

/**
 * Stand-in for the Firebase transport's backend registry (not served here): it would find the
 * backends named in the app's manifest; none is there, so every lookup gives null.
 */
public final class BackendRegistry {
	public final Context context;
	public final MultiHolder creationContextFactory;

	public BackendRegistry(Context context, MultiHolder creationContextFactory) {
		this.context = context;
		this.creationContextFactory = creationContextFactory;
	}

	public TransportBackend get(String backendName) {
		return null;
	}
}
