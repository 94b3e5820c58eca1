/*
 * Fast, frail dwarf with high damage but a lower attack scale, whose bonus hits make the target
 * vulnerable.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.SpawnSupplier;

public class DwarfBerserker extends GateCreature {
	{
		hpScale = 0.9f;
		damageScale = 1.4f;
		accuracyScale = 1.2f;
		attackScale = 0.8f;
		baseSpeed = 1.3f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dwarf_berserker";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Vulnerable goes through attachScaled with a factor of 3.
		Buff.attachScaled(target, Vulnerable.class, new SpawnSupplier(0), 3f);
	}
}
