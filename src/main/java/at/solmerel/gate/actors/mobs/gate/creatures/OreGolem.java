/*
 * Slow, very durable construct creature whose bonus hits cripple the defender through attachScaled
 * with a base of 3.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class OreGolem extends GateCreature {
	{
		hpScale = 2.4f; damageScale = 1.4f; bonusScale = 1.6f; baseSpeed = 0.8f;
		// The tag is added in the initializer alongside the scales, so every instance carries
		// CONSTRUCT from creation.
		properties.add(Char.Property.CONSTRUCT);
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "ore_golem"; }

	@Override
	public final void onBonusHit(int damage, Char defender) {
		Buff.attachScaled(defender, Cripple.class, new Amount(5), 3f);
	}
}
