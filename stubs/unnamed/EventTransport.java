package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Stand-in for the Firebase transport's scheduler (not served here): events go to the backend of
 * their name, and no backend is registered, so every event is dropped with a warning.
 */
public final class EventTransport {
	public static final Logger LOGGER = Logger.getLogger("TransportRuntime");

	public final BackendRegistry backendRegistry;
	public final Executor executor;
	public int dropped;

	public EventTransport(Executor executor, BackendRegistry backendRegistry) {
		this.executor = executor;
		this.backendRegistry = backendRegistry;
	}

	public void send(EventRecord record, TransportEvent event) {
		dropped++;
		LOGGER.fine("event for " + event.backendName + " dropped: no transport");
	}
}
