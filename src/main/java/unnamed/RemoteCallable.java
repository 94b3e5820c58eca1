package unnamed;

/**
 * The part of a Games call that runs on a connected client: it writes the request to the client's
 * service and completes source (a TaskSource) when the answer comes.
 */
public interface RemoteCallable {
	void accept(Object client, Object source);
}
