package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for a Play Core success listener bound to an executor: once its task succeeds, the
 * callback is handed the result there. A failed task is not passed on.
 */
public final class ExecutorCallback implements TaskCompleteListener {

	public final Executor executor;
	public final ValueCallback callback;

	public ExecutorCallback(Executor executor, ValueCallback callback) {
		this.executor = executor;
		this.callback = callback;
	}

	@Override
	public void onComplete(PendingTask task) {
		if (task.isSuccessful()) {
			Object result = task.getResult();
			executor.execute(() -> callback.onValue(result));
		}
	}
}
