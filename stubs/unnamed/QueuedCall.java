package unnamed;

/**
 * Stand-in for Play Games' call queued during sign-in (not served here): a Games call waiting for
 * the sign-in under way, and the source its result goes to.
 */
public final class QueuedCall {
	public final TaggedHolder call;
	public final TaskSource source;

	public QueuedCall(TaggedHolder call, TaskSource source) {
		this.call = call;
		this.source = source;
	}
}
