package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for a Play Tasks listener bound to an executor: the listener runs there. A
 * ValueCallback is told the result of a successful task only.
 */
public final class ExecutorCallback implements TaskCompleteListener {

	public final Executor executor;
	public final Object callback;

	public ExecutorCallback(Executor executor, Object callback) {
		this.executor = executor;
		this.callback = callback;
	}

	@Override
	public void onComplete(PendingTask task) {
		executor.execute(() -> {
			if (callback instanceof TaskCompleteListener) {
				((TaskCompleteListener) callback).onComplete(task);
			} else if (task.isSuccessful()) {
				((ValueCallback) callback).onValue(task.getResult());
			}
		});
	}
}
