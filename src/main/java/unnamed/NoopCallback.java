package unnamed;

import at.solmerel.gate.utils.Callback;

/**
 * A callback that does nothing.
 */
public final class NoopCallback implements Callback {
	@Override
	public void call() {
	}
}
