/*
 * Keeps one process-wide tracker that holds a weak reference to the latest activity it was given
 * and tells weakly held listeners when that activity changes. getInstance creates the shared
 * instance lazily. updateActivity swaps the reference and notifies listeners under the same lock
 * that guards reads and outside listener registration.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks the current activity and notifies registered listeners when it changes.
 */
public final class ActivityTracker {
    public static final AtomicReference INSTANCE;
    public final Application application;
    public WeakReference activityRef;
    public final ActivityCallbacks lifecycleCallbacks;
    public final Object lock;
    /**
     * Backed by a WeakHashMap, so a listener stays registered only while something else still
     * references it, and adding the same listener twice keeps one entry.
     */
    public final Set listeners;
    public boolean registered;

    static {
        INSTANCE = new AtomicReference();
    }

    public ActivityTracker(final Application application) {
        this.lifecycleCallbacks = new ActivityCallbacks(this);
        this.lock = new Object();
        this.listeners = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
        this.registered = false;
        this.application = application;
    }

    public static ActivityTracker getInstance(final Application application) {
        Preconditions.checkNotNull(application);
        final AtomicReference instance = ActivityTracker.INSTANCE;
        ActivityTracker additional = (ActivityTracker)instance.get();
        if (additional != null) {
            return additional;
        }
        additional = new ActivityTracker(application);
        // Retries until either this CAS succeeds or another thread has published an instance; in
        // both cases the stored tracker is returned, and a tracker that lost the race is dropped.
        while (!instance.compareAndSet(null, additional) && instance.get() == null) {}
        return (ActivityTracker)instance.get();
    }

    public final Activity getCurrentActivity() {
        synchronized (this.lock) {
            final WeakReference activityRef = this.activityRef;
            return (activityRef == null) ? null : ((Activity)activityRef.get());
        }
    }

    public final void updateActivity(final Activity referent) {
        Preconditions.checkNotNull(referent);
        synchronized (this.lock) {
            // Identity check: passing the current activity again notifies no one, and listeners
            // run while the lock is held.
            if (this.getCurrentActivity() != referent) {
                this.activityRef = new WeakReference(referent);
                for (final ActivityListener listener : (Set<ActivityListener>)this.listeners) {
                    listener.onActivityChanged(referent);
                }
            }
        }
    }
}
