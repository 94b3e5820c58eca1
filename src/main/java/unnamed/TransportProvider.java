package unnamed;

/** Gives the event transport. */
public interface TransportProvider {
	Object get();
}
