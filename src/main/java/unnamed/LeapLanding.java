/*
 * A callback run when a leap ends: type 8, the only one handled, hands the foe to the mob's
 * onLeapLand as a SkyClimberShade.
 */
package unnamed;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.creatures.SkyClimberShade;

import at.solmerel.gate.utils.Callback;

/**
 * What a leaping mob does on landing; type selects it.
 */
public final class LeapLanding implements Callback {
	public final int type;
	public final Object mob;
	public final Char foe;

	public LeapLanding(int type, Object mob, Char foe) {
		this.type = type;
		this.mob = mob;
		this.foe = foe;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 8:
			((SkyClimberShade) this.mob).onLeapLand(this.foe);
			break;
		// A wrong type is not caught when the object is built; it throws only once call() runs.
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
