package unnamed;

/** Hands the tracker's current activity, if any, to a listener (kind 11), off the main thread. */
public final class TaskExecutor implements Runnable {
	public final int kind;
	public final ActivityTracker tracker;
	public final ActivityListener listener;

	public TaskExecutor(int kind, ActivityTracker tracker, ActivityListener listener) {
		this.kind = kind;
		this.tracker = tracker;
		this.listener = listener;
	}

	@Override
	public void run() {
		android.app.Activity current = tracker.getCurrentActivity();
		if (current != null) {
			listener.onActivityChanged(current);
		}
	}
}
