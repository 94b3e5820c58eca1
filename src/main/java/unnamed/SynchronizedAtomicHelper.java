/*
 * Performs the future's compare-and-set steps for listeners, value and waiters by locking the
 * future. Each step holds that one monitor, so the three fields are updated under a shared lock.
 */
package unnamed;

/**
 * {@link SynchronizedAtomicHelper} is an implementation of {@link StatusMapper} that uses
 * synchronized blocks on the future to compare and set its value, listeners and waiters.
 */
public final class SynchronizedAtomicHelper extends Shared {

    @Override
    public final void setThread(Waiter waiter, Thread newValue) {
        // Waiter links are written directly, without taking any lock.
        waiter.thread = newValue;
    }

    @Override
    public final void setNext(Waiter waiter, Waiter newValue) {
        waiter.next = newValue;
    }

    @Override
    public final boolean casListeners(ResolvableFutureBase future, ListenerNode expected, ListenerNode update) {
        synchronized (future) {
            // The comparison is by reference identity, so an equal but distinct object counts as a
            // mismatch and nothing is written.
            if (future.listeners != expected) {
                return false;
            }
            future.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean casValue(ResolvableFutureBase future, Object expected, Object update) {
        synchronized (future) {
            if (future.value != expected) {
                return false;
            }
            future.value = update;
            return true;
        }
    }

    @Override
    public final boolean casWaiters(ResolvableFutureBase future, Waiter expected, Waiter update) {
        synchronized (future) {
            if (future.waiters != expected) {
                return false;
            }
            future.waiters = update;
            return true;
        }
    }
}
