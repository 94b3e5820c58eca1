package unnamed;

import at.solmerel.gate.utils.Callback;

/**
 * Runs a Runnable as game-thread work; type 1 is the only kind.
 */
public final class RunnableRelay implements Callback {
	public final int type;
	public final Runnable work;

	public RunnableRelay(int type, Runnable work) {
		this.type = type;
		this.work = work;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 1:
			work.run();
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
