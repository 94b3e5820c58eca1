package unnamed;

/**
 * Stand-in for Play services' remote call (not served here): runs a call on a bound service:
 * request is the client, responseObserver the source of its result.
 */
public interface Handler {
	void accept(Object request, Object responseObserver);
}
