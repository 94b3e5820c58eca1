/*
 * Balanced dwarf with raised accuracy and attack scales whose bonus hits weaken the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class DwarfRunewarden extends GateCreature {
	{
		hpScale = 1.2f;
		damageScale = 1.1f;
		accuracyScale = 1.1f;
		attackScale = 1.2f;
		baseSpeed = 0.95f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dwarf_runewarden";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// A Weakness factor of 4 matches the dread lord; the reaver uses 3.
		Buff.attachScaled(target, Weakness.class, new Amount(4 + 17), 4f);
	}
}
