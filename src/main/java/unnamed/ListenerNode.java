package unnamed;

import java.util.concurrent.Executor;

/** A callback to run when a future completes, in a linked stack; TOMBSTONE marks one released. */
public final class ListenerNode {
	public static final ListenerNode TOMBSTONE = new ListenerNode(null, null);

	public final Runnable task;
	public final Executor executor;
	public ListenerNode next;

	public ListenerNode(Runnable task, Executor executor) {
		this.task = task;
		this.executor = executor;
	}
}
