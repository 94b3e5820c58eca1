/*
 * Lazily builds one process-wide AuthSessionManager held in an AtomicReference and returns that
 * same instance on later calls.
 */
package unnamed;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SharedManagerProvider {

    public final static AtomicReference instance = new AtomicReference<>();

    public static AuthSessionManager getOrCreateManager(Application application) {
        AtomicReference atomicReference = instance;
        AuthSessionManager appUpdateManager = (AuthSessionManager) atomicReference.get();
        if (appUpdateManager != null) {
            return appUpdateManager;
        }
        String name = application.getPackageName();
        PackageName packageName = new PackageName(name);
        ActivityTracker instance = ActivityTracker.getInstance(application);
        MultiHolder multiHolder = new MultiHolder((Object) application, (Object) instance, (Object) new TaskHolder(18, application, packageName), 18);
        AuthSessionManager appUpdateManager2 = new AuthSessionManager(application, instance, multiHolder);

        // Concurrent callers may each build a manager, but only the first compareAndSet from null
        // succeeds; the others break once they see a value, drop their own manager and return the
        // stored one.
        while (!atomicReference.compareAndSet(null, appUpdateManager2)) {
            if (atomicReference.get() != null) {
                break;
            }
        }
        AuthSessionManager manager = (AuthSessionManager) atomicReference.get();
        // Nothing here resets the reference to null, so the read after the loop finds the stored
        // manager.
        Preconditions.checkNotNull(manager);
        return manager;
    }
}
