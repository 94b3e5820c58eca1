package unnamed;

/** Stand-in for Play's TaskCompletionSource (not served here): the side that completes task. */
public final class TaskSource {
	public final PendingTask task = new PendingTask();

	public void setResult(Object result) {
		task.complete(result);
	}

	public void setError(Exception exception) {
		task.fail(exception);
	}
}
