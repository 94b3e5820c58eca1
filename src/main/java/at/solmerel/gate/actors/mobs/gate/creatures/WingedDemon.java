/*
 * Defines a flying infernal leaping creature whose bonus hits cause bleeding that grows with
 * depth.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;

import unnamed.Amount;

public class WingedDemon extends LeapingCreature {
	{
		hpScale = 1f;
		damageScale = 1.1f;
		baseSpeed = 1.2f;
		flying = true;
		properties.add(Property.INFERNAL);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "demon_winged";
	}

	@Override
	public final void onBonusHit(int count, Char ch) {
		Bleeding bleed = Buff.getOrAttach(ch, Bleeding.class, new Amount(29));
		// Adds depth / 3 + 3 bleed using float division: depth 6 adds 5, depth 7 about 5.33.
		bleed.addBleed(Run.instance.depth / 3f + 3);
	}
}
