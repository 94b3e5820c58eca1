package unnamed;

/**
 * Sends HTTP requests on a thread pool; connections, callbacks and futures hold, by request, what
 * each request under way has.
 */
public final class GlState {
	public Object executor;
	public Object connections;
	public Object callbacks;
	public Object futures;

	/** Forgets a request that ended, under the same lock as it was registered. */
	public synchronized void finishRequest(Object request) {
		((RequestMap) connections).remove(request);
		((RequestMap) callbacks).remove(request);
		((RequestMap) futures).remove(request);
	}
}
