package unnamed;

import at.solmerel.gate.actors.mobs.npcs.Solmerel;
import at.solmerel.gate.utils.Callback;

/**
 * Game-thread work for a character; type 9 shows the sleeping Solmerel's message.
 */
public final class GameTask implements Callback {
	public final int type;
	public final Object target;

	public GameTask(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 9:
			((Solmerel) target).showAsleepMessage();
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
