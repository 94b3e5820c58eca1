package unnamed;

import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.mobs.gate.creatures.SlagThrower;

import at.solmerel.gate.utils.Callback;

/**
 * What happens where a thrown fireball lands; type selects it.
 */
public final class FireballCallback implements Callback {
	public final int cell;
	public final int type;
	public final Object thrower;

	public FireballCallback(int cell, int type, Object thrower) {
		this.cell = cell;
		this.type = type;
		this.thrower = thrower;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 1:
			SlagThrower.dropFireAt(this.cell);
			// the thrower's turn waited for the fireball
			((Actor) this.thrower).next();
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
