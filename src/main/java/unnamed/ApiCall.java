package unnamed;

/** One call into the Games service, made on a connected client. */
public interface ApiCall {
	PendingTask invoke(ApiConnection connection);
}
