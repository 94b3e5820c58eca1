package unnamed;

/** Stand-in for the Firebase transport's preparing backend (not served here): prepares an event before it is sent. */
public interface TransportEncoder extends TransportBackend {
	EventRecord prepare(EventRecord event);
}
