package unnamed;

/**
 * A task that Scheduler runs on the game thread once its delay has passed.
 */
public abstract class ScheduledTask implements Runnable {

	// set while the task waits for its next run
	public volatile boolean scheduled;

	public void cancel() {
		scheduled = false;
	}
}
