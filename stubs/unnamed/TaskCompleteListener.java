package unnamed;

/**
 * Stand-in for Play services' task completion listener (not served here): told when a PendingTask
 * completes, with or without success.
 */
public interface TaskCompleteListener {
	void onComplete(PendingTask task);
}
