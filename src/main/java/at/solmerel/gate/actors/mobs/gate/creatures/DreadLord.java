/*
 * Large, slow gate creature with the highest health scale among these, 2.5, and heavy damage,
 * whose bonus hits weaken the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class DreadLord extends GateCreature {

	{
		hpScale = 2.5f;
		damageScale = 1.5f;
		accuracyScale = 1.2f;
		bonusScale = 1.4f;
		baseSpeed = 0.9f;

		properties.add(Property.LARGE);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dread_lord";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Same Weakness call as the reaver, but with a factor of 4 in place of 3.
		Buff.attachScaled(target, Weakness.class, new Amount(4 + 17), 4f);
	}
}
