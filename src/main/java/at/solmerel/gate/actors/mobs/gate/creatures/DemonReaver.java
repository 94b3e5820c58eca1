/*
 * Tougher, slightly faster gate creature whose bonus hits weaken the target; the scales are set
 * before resetStats so recomputed stats see them.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class DemonReaver extends GateCreature {

	{
		hpScale = 1.7f;
		damageScale = 1.3f;
		baseSpeed = 1.1f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "demon_e";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Weakness goes through attachScaled with a factor of 3, where the dread lord uses 4.
		Buff.attachScaled(target, Weakness.class, new Amount(4 + 17), 3f);
	}
}
