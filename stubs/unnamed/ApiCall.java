package unnamed;

/**
 * Stand-in for Play Games' API call (not served here): one call into the Games service, made on a
 * connected client.
 */
public interface ApiCall {
	PendingTask invoke(ApiConnection connection);
}
