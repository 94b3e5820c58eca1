/*
 * Gate creature with doubled health and raised damage, bonus and accuracy scales whose bonus hits
 * set the target burning; resetStats runs after the scales are assigned so any stats it derives
 * use them.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class DemonLord extends GateCreature {
	{
		hpScale = 2f;
		damageScale = 1.4f;
		bonusScale = 1.4f;
		accuracyScale = 1.2f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "demon_lord";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Assigns left instead of adding to it, so a repeat bonus hit resets the burn to 8 rather
		// than stacking it.
		Buff.getOrAttach(target, Burning.class, new ObjectFactory(2)).left = 8f;
	}
}
