/*
 * Slow, hard-hitting dwarf with lower accuracy whose bonus hits add bleeding.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class DwarfAxeman extends GateCreature {
	{
		hpScale = 1.4f;
		damageScale = 1.7f;
		accuracyScale = 0.9f;
		baseSpeed = 0.8f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dwarf_axeman";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Bleed grows by damage times 0.25: a 20-damage hit adds 5 on top of any existing
		// bleeding.
		Buff.getOrAttach(target, Bleeding.class, new Amount(16 + 13))
				.addBleed(damage * 0.25f);
	}
}
