/*
 * Large, slow, hard-hitting gate creature whose bonus hits slow the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.TimedFactory;

public class DrownedOgre extends GateCreature {
	{
		hpScale = 2.3f;
		damageScale = 1.5f;
		accuracyScale = 0.9f;
		bonusScale = 1.3f;
		baseSpeed = 0.85f;

		properties.add(Property.LARGE);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "drowned_ogre";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Same Slow call as the dreaming gardener, but with a factor of 3 instead of 2.
		Buff.attachScaled(target, Slow.class, new TimedFactory(23), 3f);
	}
}
