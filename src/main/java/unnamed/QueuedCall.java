package unnamed;

/** A Games call waiting for the sign-in under way, and the source its result goes to. */
public final class QueuedCall {
	public final TaggedHolder call;
	public final TaskSource source;

	public QueuedCall(TaggedHolder call, TaskSource source) {
		this.call = call;
		this.source = source;
	}
}
