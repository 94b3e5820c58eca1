package unnamed;

/** Told when a PendingTask completes, with or without success. */
public interface TaskCompleteListener {
	void onComplete(PendingTask task);
}
