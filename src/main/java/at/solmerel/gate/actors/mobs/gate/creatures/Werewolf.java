/*
 * Defines a fast animal shapeshifter gate creature whose bonus hits make the target bleed.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class Werewolf extends GateCreature {
	{
		properties.add(Property.ANIMAL);
		hpScale = 1.1f;
		damageScale = 1.3f;
		baseSpeed = 1.3f;
		resetStats();
		properties.add(Property.SHAPESHIFTER);
	}

	@Override
	public final void onBonusHit(int count, Char ch) {
		// Reuses an existing Bleeding buff or attaches a new one, then adds 0.3 bleed per bonus
		// hit: count 5 adds 1.5.
		Bleeding bleed = Buff.getOrAttach(ch, Bleeding.class, new Amount(29));
		bleed.addBleed(count * 0.3f);
	}

	@Override
	public final String getSpriteName() {
		return "werewolf";
	}
}
