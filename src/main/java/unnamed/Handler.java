package unnamed;

/** Runs a call on a bound service: request is the client, responseObserver the source of its result. */
public interface Handler {
	void accept(Object request, Object responseObserver);
}
