package unnamed;

/**
 * Stand-in for Play Games' remote call (not served here): the part of a Games call that runs on a
 * connected client: it writes the request to the client's service and completes source (a
 * TaskSource) when the answer comes.
 */
public interface RemoteCallable {
	void accept(Object client, Object source);
}
