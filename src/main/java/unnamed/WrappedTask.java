package unnamed;

/** Runs a runnable that was handed to another thread (case 0). */
public final class WrappedTask implements Runnable, at.solmerel.gate.utils.Callback {
	public final int kind;
	public final Runnable task;

	public WrappedTask(int kind, Runnable task) {
		this.kind = kind;
		this.task = task;
	}

	@Override
	public void run() {
		task.run();
	}

	@Override
	public void call() {
		run();
	}
}
