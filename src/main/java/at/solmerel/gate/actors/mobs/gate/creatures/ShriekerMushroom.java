/*
 * A small, slow mushroom creature whose bonus hit attaches Vertigo to its target; its scales are
 * set before resetStats runs so the derived stats use them.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

/**
 * Shrieker Mushroom — its bonus hit inflicts Vertigo.
 */
public class ShriekerMushroom extends GateCreature {
	{
		properties.add(Property.SMALL);

		hpScale = 1.1f;
		bonusScale = 1.1f;
		baseSpeed = 0.85f;
		resetStats();
	}

	public ShriekerMushroom() {
		super();
	}

	@Override
	public final String getSpriteName() { return "shrieker_mushroom"; }

	@Override
	public final void onBonusHit(int damage, Char target) {
		// Vertigo lasts a scaled 2, whatever the damage of the hit.
		Buff.attachScaled(target, Vertigo.class, Vertigo::new, 2);
	}
}
