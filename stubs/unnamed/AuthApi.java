package unnamed;

/**
 * Stand-in for Play Games' authentication API (not served here): authenticates a Games client with
 * the service; the answer comes as a pending task.
 */
public interface AuthApi {
	PendingTask authenticate(Object request);
}
