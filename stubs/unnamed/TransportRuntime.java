package unnamed;

import android.content.Context;

/**
 * Stand-in for the Firebase transport runtime (not served here), which sends the Play libraries'
 * log events to their backends. No backend can be reached, so asking it for a transport factory
 * fails, and the callers' loggers stay without a transport.
 */
public final class TransportRuntime {
	public static volatile TransportRuntime instance;

	public final Context context;

	public TransportRuntime(Context context) {
		this.context = context;
	}

	public static void initialize(Context context) {
		if (instance == null) {
			synchronized (TransportRuntime.class) {
				if (instance == null) {
					instance = new TransportRuntime(context.getApplicationContext() != null ? context.getApplicationContext() : context);
				}
			}
		}
	}

	public static TransportRuntime getInstance() {
		TransportRuntime runtime = instance;
		if (runtime == null) {
			throw new IllegalStateException("Not initialized!");
		}
		return runtime;
	}

	public MultiHolder getFactory(BackendDestination destination) {
		throw new IllegalStateException("no transport backend for " + destination.name + " here");
	}
}
