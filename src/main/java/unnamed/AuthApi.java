package unnamed;

/** Authenticates a Games client with the service; the answer comes as a pending task. */
public interface AuthApi {
	PendingTask authenticate(Object request);
}
