package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Play Games' worker thread (not served here): the background thread that Games calls
 * are handed to off the main thread.
 */
public final class WorkerPool {
	public static final ExecutorService background = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "games-worker");
		thread.setDaemon(true);
		return thread;
	});

	private WorkerPool() {}
}
