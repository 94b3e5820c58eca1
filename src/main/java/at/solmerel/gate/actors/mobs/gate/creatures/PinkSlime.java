/*
 * Slow, tanky animal whose bonus hits poison the defender with a delay that grows with dungeon
 * depth.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class PinkSlime extends GateCreature {
	{
		properties.add(Char.Property.ANIMAL);
		hpScale = 1.8f; bonusScale = 1.6f; baseSpeed = 0.85f;
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "slime_pink"; }
	@Override
	public final float paceMultiplier() { return 1.15f; }

	@Override
	public final void onBonusHit(int damage, Char defender) {
		Poison poison = Buff.getOrAttach(defender, Poison.class, new Amount(22));
		// Depth 9 gives 3 + 9/3 = 6; float division means depth 10 gives about 6.33, and
		// getOrAttach reuses an existing Poison.
		poison.delay(3f + (float)Run.instance.depth / 3f);
	}
}
