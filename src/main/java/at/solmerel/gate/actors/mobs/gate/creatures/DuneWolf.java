/*
 * Faster, slightly frailer pack wolf whose bonus hits cripple the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;

import unnamed.Amount;

public class DuneWolf extends PackWolf {
	{
		hpScale = 0.9f;
		damageScale = 1f;
		baseSpeed = 1.2f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dune_wolf";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Cripple goes through attachScaled with a factor of 2.
		Buff.attachScaled(target, Cripple.class, new Amount(4 + 1), 2f);
	}
}
