package unnamed;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import at.solmerel.gate.utils.Callback;

/**
 * Lands a mob's blow once its attack or missile animation ends; type selects the mob kind.
 */
public final class HitCallback implements Callback {
	public final int type;
	public final Object mob;
	public final Char enemy;

	public HitCallback(int type, Object mob, Char enemy) {
		this.type = type;
		this.mob = mob;
		this.enemy = enemy;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 3:
			((GateCreature) this.mob).strikeTarget(this.enemy);
			// the shooter's turn waited for its projectile
			((GateCreature) this.mob).next();
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
