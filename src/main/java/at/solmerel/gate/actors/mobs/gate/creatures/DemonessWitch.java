/*
 * Kiting gate creature that keeps a range of 4 and fires projectile type 13, setting targets
 * burning on bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class DemonessWitch extends GateCreature {
	{
		hpScale = 1f;
		damageScale = 1.2f;
		accuracyScale = 1.3f;

		kiteRange = 4;
		projectileType = 13;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "demoness_b";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Overwrites left, so every bonus hit restarts the burn at 8 rather than adding to it.
		Buff.getOrAttach(target, Burning.class, new ObjectFactory(2)).left = 8f;
	}
}
