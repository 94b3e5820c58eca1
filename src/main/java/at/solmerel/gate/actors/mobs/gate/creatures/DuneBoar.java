/*
 * Desert beast whose bonus hits add bleeding in proportion to the damage.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class DuneBoar extends GateCreature {
	{
		properties.add(Property.BEAST);

		hpScale = 1.2f;
		damageScale = 1.2f;
		baseSpeed = 1.0f;

		properties.add(Property.DESERT);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dune_boar";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Adds a quarter of the damage to the bleed each hit: 8 damage adds 2, and repeated hits
		// accumulate.
		Buff.getOrAttach(target, Bleeding.class, new Amount(16 + 13))
				.addBleed(damage * 0.25f);
	}
}
