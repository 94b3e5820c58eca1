package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Firebase transport's SafeLoggingExecutor (not served here): runs the transport's work
 * on an executor; a task that throws is logged, not passed on.
 */
public final class SafeLoggingExecutor implements Executor {
	public final int kind;
	public final Executor executor;

	public SafeLoggingExecutor(int kind, Executor executor) {
		this.kind = kind;
		this.executor = executor;
	}

	@Override
	public void execute(Runnable command) {
		executor.execute(() -> {
			try {
				command.run();
			} catch (Exception e) {
				android.util.Log.e("TransportRuntime.Executor", "Background execution failure.", e);
			}
		});
	}
}
