package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Task of Play services and Play Core (not served here): a result that completes
 * once, with a value or an exception, and then tells its listeners.
 */
public class PendingTask {
	public final Object lock = new Object();
	public boolean complete;
	public Object result;
	public Exception exception;
	public final ArrayList<TaskCompleteListener> listeners = new ArrayList<>();

	public static PendingTask completed(Object result) {
		PendingTask task = new PendingTask();
		task.complete(result);
		return task;
	}

	public static PendingTask failed(Exception exception) {
		PendingTask task = new PendingTask();
		task.fail(exception);
		return task;
	}

	public void complete(Object result) {
		finish(result, null);
	}

	public void fail(Exception exception) {
		finish(null, exception);
	}

	/** Completes the task (a second completion is ignored) and tells the listeners. */
	private void finish(Object result, Exception exception) {
		synchronized (lock) {
			if (complete) return;
			complete = true;
			this.result = result;
			this.exception = exception;
		}
		notifyListeners();
	}

	public boolean isSuccessful() {
		synchronized (lock) {
			return complete && exception == null;
		}
	}

	public Exception getException() {
		synchronized (lock) {
			return exception;
		}
	}

	public Object getResult() {
		synchronized (lock) {
			return result;
		}
	}

	/** The listener runs on the completing thread, or at once if the task is complete. */
	public PendingTask addOnCompleteListener(TaskCompleteListener listener) {
		synchronized (lock) {
			listeners.add(listener);
		}
		notifyListeners();
		return this;
	}

	public PendingTask addOnCompleteListener(final Executor executor, final TaskCompleteListener listener) {
		return addOnCompleteListener(task -> executor.execute(() -> listener.onComplete(task)));
	}

	/** Once the task is complete, hands it to each listener added so far, once. */
	public void notifyListeners() {
		ArrayList<TaskCompleteListener> due;
		synchronized (lock) {
			if (!complete || listeners.isEmpty()) return;
			due = new ArrayList<>(listeners);
			listeners.clear();
		}
		for (TaskCompleteListener listener : due) listener.onComplete(this);
	}
}
