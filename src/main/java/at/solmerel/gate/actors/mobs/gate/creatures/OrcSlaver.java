/*
 * Orc with raised health, damage and accuracy whose bonus hits slow the defender through
 * Buff.attachScaled with a base of 3.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ValueSupplier;

public class OrcSlaver extends GateCreature {
	{
		hpScale = 1.2f; damageScale = 1.2f; accuracyScale = 1.2f; baseSpeed = 1f;
		// Runs after the scale fields are assigned, so it reads the values set above.
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "orc_slaver"; }

	@Override
	public final void onBonusHit(int damage, Char defender) {
		Buff.attachScaled(defender, Slow.class, new ValueSupplier(23), 3f);
	}
}
