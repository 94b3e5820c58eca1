package unnamed;

import android.app.Application;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the Games sign-in manager of Play services (not served here): a sign-in request
 * is refused at once, so the state goes to AUTHENTICATION_FAILED and every call fails as signed
 * out (status 4, SIGN_IN_REQUIRED).
 */
public final class AuthSessionManager {
	public final Application application;
	public final ActivityTracker tracker;
	public final MultiHolder holder;
	public final AtomicReference state = new AtomicReference(ProgressState.UNINITIALIZED);
	/** The source of the latest sign-in result. */
	public final AtomicReference callbacks = new AtomicReference(new TaskSource());
	/** The connected client; stays empty. */
	public final AtomicReference client = new AtomicReference();
	/** Calls made while a sign-in was under way. */
	public final ArrayList<QueuedCall> pending = new ArrayList<>();

	public AuthSessionManager(Application application, ActivityTracker tracker, MultiHolder holder) {
		this.application = application;
		this.tracker = tracker;
		this.holder = holder;
	}

	public static ApiException signedOut() {
		return new ApiException(new Status(4, "SIGN_IN_REQUIRED", null, null));
	}

	/** kind 0 is a silent sign-in, 1 an interactive one; both are refused. */
	public void requestAuthentication(int kind) {
		TaskSource source = new TaskSource();
		callbacks.set(source);
		state.set(ProgressState.AUTHENTICATION_FAILED);
		source.setError(signedOut());
		failPending();
	}

	/**
	 * A sign-in step failed: the state goes to AUTHENTICATION_FAILED and the step's callback
	 * fails with the status code given (4, SIGN_IN_REQUIRED, when there is none).
	 */
	public void reportFailure(TaskSource callback, int stepId, Integer code, boolean hadStatus, boolean hadResolution) {
		state.set(ProgressState.AUTHENTICATION_FAILED);
		GamesStatusHelper.failWithStatus(callback, code != null ? code : 4);
		failPending();
	}

	/** Holds a call until the sign-in under way ends; with none under way it fails at once. */
	public void enqueue(QueuedCall call) {
		synchronized (pending) {
			pending.add(call);
		}
		if (state.get() != ProgressState.AUTHENTICATING) {
			failPending();
		}
	}

	public void failPending() {
		ArrayList<QueuedCall> due;
		synchronized (pending) {
			due = new ArrayList<>(pending);
			pending.clear();
		}
		for (QueuedCall call : due) {
			call.source.setError(signedOut());
		}
	}

	/** The sign-in result: the callback's task, or a failed one once sign-in was refused. */
	public static PendingTask toAuthResult(AtomicReference state, TaskSource callback) {
		if (state.get() == ProgressState.AUTHENTICATION_FAILED && !callback.task.complete) {
			return PendingTask.failed(signedOut());
		}
		return callback.task;
	}
}
