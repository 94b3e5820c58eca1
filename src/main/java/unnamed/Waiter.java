package unnamed;

/** A thread waiting for a future, in a linked stack; TOMBSTONE marks a stack that was released. */
public final class Waiter {
	public static final Waiter TOMBSTONE = new Waiter(false);

	public volatile Thread thread;
	public volatile Waiter next;

	public Waiter(boolean current) {
		this.thread = current ? Thread.currentThread() : null;
	}

	public Waiter() {
		this(true);
	}
}
