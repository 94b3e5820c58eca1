package unnamed;

/**
 * Stand-in for Play Games' connected client (not served here): a client connected to the Games
 * service: execute runs a built call (a CallBuilder) on it and gives the pending result; kind 0
 * reads, 1 writes. Sign-in is refused here, so none is ever connected.
 */
public interface ApiConnection {
	PendingTask execute(int kind, CallBuilder request);
}
