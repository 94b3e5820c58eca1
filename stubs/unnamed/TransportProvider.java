package unnamed;

/**
 * Stand-in for the Firebase transport's transport provider (not served here): gives the event
 * transport.
 */
public interface TransportProvider {
	Object get();
}
