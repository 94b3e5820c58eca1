/*
 * Runs Games API calls through a shared AuthSessionManager: connect() starts authentication, and
 * executeCall() either invokes the call on the authenticated client, fails fast when
 * authentication failed or is uninitialized, or queues the call while authentication is pending. A
 * pending call is queued directly on the main thread, or through a background pool from any other
 * thread.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Status;

public final class GamesApiCaller {
    public final int mode;
    public final AuthSessionManager manager;

    public GamesApiCaller(AuthSessionManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    /**
     * Uses the per-application shared manager with mode 0, so connect() requests authentication
     * with 0.
     */
    public static GamesApiCaller forApplication(Application application) {
        return new GamesApiCaller(SharedManagerProvider.getOrCreateManager(application), 0);
    }

    /**
     * Mode 1 passes 1 to requestAuthentication and any other mode passes 0; both then build the
     * result from the manager's state and its current callback source.
     */
    public PendingTask connect() {
        int mode = this.mode;
        AuthSessionManager manager = this.manager;
        switch (mode) {
            case 1:
                {
                    manager.requestAuthentication(1);
                    TaskSource callback = (TaskSource) manager.callbacks.get();
                    return AuthSessionManager.toAuthResult(manager.state, callback);
                }
            default:
                {
                    manager.requestAuthentication(0);
                    TaskSource callback = (TaskSource) manager.callbacks.get();
                    return AuthSessionManager.toAuthResult(manager.state, callback);
                }
        }
    }

    public PendingTask executeCall(ApiCall call) {
        TaggedHolder holder = new TaggedHolder(19, call);
        AuthSessionManager manager = this.manager;
        ProgressState authState = (ProgressState) manager.state.get();
        String message = "Executing API call with authentication state: ".concat(String.valueOf(authState));
        PlayLogger logger = GamesStatusHelper.logger;
        String tag = GamesStatusHelper.formatTag("GamesApiManager");
        // Logs only when the logger's tag is enabled at verbose level.
        if (Log.isLoggable(logger.tag, 2)) {
            Log.v(tag, message);
        }
        if (authState == ProgressState.AUTHENTICATED) {
            return call.invoke((ApiConnection) manager.client.get());
        }
        if (authState == ProgressState.AUTHENTICATION_FAILED) {
            return GamesStatusHelper.failedResult(new ApiException(new Status(4, null, null, null)));
        }
        if (authState == ProgressState.UNINITIALIZED) {
            return GamesStatusHelper.failedResult(new ApiException(new Status(10, null, null, null)));
        }
        // Any other state counts as pending: the call is wrapped with a fresh TaskSource whose
        // task is returned at once, and the runnable that queues it with the manager runs inline
        // on the main thread or on the background pool otherwise.
        TaskSource source = new TaskSource();
        QueuedCall task = new QueuedCall(holder, source);
        TaggedRunnable executor = new TaggedRunnable(10, manager, task);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.run();
        } else {
            WorkerPool.background.execute(executor);
        }
        return source.task;
    }
}
