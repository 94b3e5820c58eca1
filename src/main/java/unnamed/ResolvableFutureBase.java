package unnamed;

/**
 * A future that is completed from outside: value is the result once set, listeners and waiters
 * the callbacks and threads waiting for it. The fields change only through a Shared helper.
 */
public abstract class ResolvableFutureBase {
	public volatile Object value;
	public volatile ListenerNode listeners;
	public volatile Waiter waiters;

	/** What toString shows while the future is pending. */
	public String pendingToString() {
		return null;
	}

	@Override
	public String toString() {
		String pending = value == null ? pendingToString() : null;
		return super.toString() + "[status=" + (value == null ? "PENDING" : "SUCCESS, result=[" + value + "]")
				+ (pending != null ? ", info=[" + pending + "]" : "") + "]";
	}
}
