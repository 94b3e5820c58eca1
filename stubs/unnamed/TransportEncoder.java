package unnamed;

/** A backend that prepares an event before it is sent. */
public interface TransportEncoder extends TransportBackend {
	EventRecord prepare(EventRecord event);
}
