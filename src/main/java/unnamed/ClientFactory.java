/*
 * Builds API clients whose concrete class depends on the variant fixed at construction.
 * createClientImpl handles variants 2 to 5, createServiceImpl handles variants 0 and 1, and any
 * other variant defers to the superclass. Variant 3 can also subscribe the new client to the
 * shared ActivityTracker so that it learns the current activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends ApiClientBuilder {
    public final int variant;

    public ClientFactory(final int variant) {
        this.variant = variant;
    }

    @Override
    public ApiClient createClientImpl(final Context context, final Looper looper, final ClientSettings settings, final Object o, final ConnectionHandler callbacks, final ConnectionHandler failureCallbacks) {
        switch (this.variant) {
            case 3: {
                final ClientOptions options = (ClientOptions)o;
                // Null options fall back to a default ClientOptions from a fresh builder, so
                // resolved is never null below.
                final ClientOptions resolved = options == null ? new ClientOptionsBuilder().build() : options;
                final ActivityAwareClient client = new ActivityAwareClient(context, looper, settings, resolved, callbacks, failureCallbacks);
                if (resolved.config.enabled) {
                    // Throws ClassCastException if the application context is not an Application.
                    final ActivityTracker tracker = ActivityTracker.getInstance((Application)context.getApplicationContext());
                    final ActivityListener listener = client.activityListener;
                    tracker.getClass();
                    Preconditions.checkNotNull(listener);
                    synchronized (tracker.lock) {
                        // Registration takes the tracker's lock so it cannot interleave with
                        // updateActivity iterating the listener set.
                        tracker.listeners.add(listener);
                    }
                    // On the main thread the current activity, if there is one, goes to the
                    // listener at once; with no activity the listener just waits for the next
                    // change. From any other thread the work is posted to the background pool
                    // instead.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        final Activity current = tracker.getCurrentActivity();
                        if (current != null) {
                            listener.onActivityChanged(current);
                        }
                    }
                    else {
                        WorkerPool.background.execute(new TaskExecutor(11, tracker, listener));
                    }
                }
                return client;
            }
            case 2: {
                return new ConnectionClient(context, looper, settings, (ConnectionOptions)o, callbacks, failureCallbacks);
            }
            case 5: {
                return new PackageClient(context, looper, settings, (PackageName)o, callbacks, failureCallbacks);
            }
            case 4: {
                return new BoundClient(context, looper, 1, settings, callbacks, failureCallbacks);
            }
            default: {
                // Variants 0 and 1 and any other value not handled above fall through to the
                // superclass.
                return super.createClientImpl(context, looper, settings, o, callbacks, failureCallbacks);
            }
        }
    }
    
    @Override
    public ApiClient createServiceImpl(final Context context, final Looper looper, final ClientSettings settings, final Object o, final ConnectedCallback connected, final FailedCallback failed) {
        switch (this.variant) {
            case 0: {
                return new AccountClient(context, looper, settings, AccountClient.optionsFrom(settings), connected, failed);
            }
            case 1: {
                // Rejects any options: null throws NullPointerException, anything else ClassCastException.
                o.getClass();
                throw new ClassCastException();
            }
            default: {
                return super.createServiceImpl(context, looper, settings, o, connected, failed);
            }
        }
    }
}
