/*
 * Each compare-and-set takes the future's monitor, compares the field with expected by reference
 * and writes update only on a match, returning whether it wrote. The getAndSet methods swap in a
 * TOMBSTONE and return the old chain, so a later caller gets the tombstone rather than the same
 * listeners or waiters again. Waiter fields are written plainly, without the lock.
 */
package unnamed;

/**
 * Changes the fields of a ResolvableFutureBase and its waiters atomically. This base does it
 * under the future's lock; AtomicUpdaters does it with field updaters.
 */
public abstract class Shared {
	public void setThread(Waiter waiter, Thread thread) {
		waiter.thread = thread;
	}

	public void setNext(Waiter waiter, Waiter next) {
		waiter.next = next;
	}

	public boolean casListeners(ResolvableFutureBase future, ListenerNode expected, ListenerNode update) {
		synchronized (future) {
			// The comparison is by identity, so an equal but distinct node counts as a mismatch.
			if (future.listeners != expected) return false;
			future.listeners = update;
			return true;
		}
	}

	public boolean casValue(ResolvableFutureBase future, Object expected, Object update) {
		synchronized (future) {
			if (future.value != expected) return false;
			future.value = update;
			return true;
		}
	}

	public boolean casWaiters(ResolvableFutureBase future, Waiter expected, Waiter update) {
		synchronized (future) {
			if (future.waiters != expected) return false;
			future.waiters = update;
			return true;
		}
	}

	/**
	 * The head of the waiter chain is the waiters field itself, so this is casWaiters under
	 * another name.
	 */
	public boolean casHead(ResolvableFutureBase future, Waiter expected, Waiter update) {
		return casWaiters(future, expected, update);
	}

	public ListenerNode getAndSetListeners(ResolvableFutureBase future) {
		synchronized (future) {
			ListenerNode old = future.listeners;
			future.listeners = ListenerNode.TOMBSTONE;
			return old;
		}
	}

	public Waiter getAndSetHead(ResolvableFutureBase future) {
		synchronized (future) {
			Waiter old = future.waiters;
			future.waiters = Waiter.TOMBSTONE;
			return old;
		}
	}
}
