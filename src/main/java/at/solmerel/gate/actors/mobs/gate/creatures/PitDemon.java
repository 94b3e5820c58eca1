/*
 * Tough, slightly slow creature whose bonus hits set the defender burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class PitDemon extends GateCreature {
	{ hpScale = 1.6f; damageScale = 1.35f; baseSpeed = 0.9f; resetStats(); }

	@Override
	public final String getSpriteName() { return "pit_demon"; }
	@Override
	public final float paceMultiplier() { return 1.2f; }

	@Override
	public final void onBonusHit(int damage, Char defender) {
		Burning burning = Buff.getOrAttach(defender, Burning.class, new ObjectFactory(2));
		// Assigning left rather than adding resets an existing burn to 8, so hits refresh it
		// without stacking.
		burning.left = 8f;
	}
}
