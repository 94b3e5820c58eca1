/*
 * Implements the Shared hooks of a lock-free future with AtomicReferenceFieldUpdater instances.
 * Two updaters target a Waiter's thread and next links, and three target a ResolvableFutureBase's
 * waiter head, listener head and value. The compare-and-set hooks pass the matching updater to
 * ClockBase.compareAndSet. The get-and-set hooks swap in a TOMBSTONE sentinel and return the
 * previous head, which detaches the whole list in one atomic step.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicUpdaters extends Shared {
    public static final AtomicReferenceFieldUpdater threadUpdater = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "");
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "");
    public static final AtomicReferenceFieldUpdater waitersUpdater = AtomicReferenceFieldUpdater.newUpdater(ResolvableFutureBase.class, Waiter.class, "");
    public static final AtomicReferenceFieldUpdater listenersUpdater = AtomicReferenceFieldUpdater.newUpdater(ResolvableFutureBase.class, ListenerNode.class, "");
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(ResolvableFutureBase.class, Object.class, "");

    @Override // unnamed.Shared
    public final void setNext(Waiter waiter, Waiter next) {
        // lazySet is an ordered store that other threads may observe later than they would a
        // volatile write. This makes it cheaper than set for filling in a Waiter's fields.
        nextUpdater.lazySet(waiter, next);
    }

    @Override // unnamed.Shared
    public final void setThread(Waiter waiter, Thread thread) {
        // Uses the same lazySet ordering as setNext, here for the Waiter's thread field.
        threadUpdater.lazySet(waiter, thread);
    }

    @Override // unnamed.Shared
    public final boolean casListeners(ResolvableFutureBase owner, ListenerNode expected, ListenerNode update) {
        return ClockBase.compareAndSet(listenersUpdater, owner, expected, update);
    }

    @Override // unnamed.Shared
    public final boolean casValue(ResolvableFutureBase slot, Object expected, Object update) {
        return ClockBase.compareAndSet(valueUpdater, slot, expected, update);
    }

    @Override // unnamed.Shared
    public final boolean casHead(ResolvableFutureBase slot, Waiter expected, Waiter update) {
        return ClockBase.compareAndSet(waitersUpdater, slot, expected, update);
    }

    @Override // unnamed.Shared
    public final ListenerNode getAndSetListeners(ResolvableFutureBase owner) {
        // getAndSet is atomic, so only one caller receives the list that was held before the
        // sentinel went in. A later caller gets TOMBSTONE back unless the field changed in
        // between.
        ListenerNode listener = ListenerNode.TOMBSTONE;
        return (ListenerNode) listenersUpdater.getAndSet(owner, listener);
    }

    @Override // unnamed.Shared
    public final Waiter getAndSetHead(ResolvableFutureBase owner) {
        // Mirrors getAndSetListeners for the waiter stack, leaving Waiter.TOMBSTONE in the head
        // field.
        Waiter waiter = Waiter.TOMBSTONE;
        return (Waiter) waitersUpdater.getAndSet(owner, waiter);
    }
}
