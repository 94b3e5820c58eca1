/*
 * Defines a slow, sturdy guarded orc with a four-turn block cooldown that dazes a living, adjacent
 * attacker whose hit it blocks.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

public class OrcShieldwall extends GuardedCreature {
	{
		hpScale = 1.3f; damageScale = 0.9f; bonusScale = 1.6f; baseSpeed = 0.85f;
		// Called after every scale field is set, so it sees the values assigned above.
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "orc_shieldwall"; }
	@Override
	public final int getBlockCooldown() { return 4; }

	// Dazes an adjacent attacker whose hit was blocked
	@Override
	public final void onBlock(Char attacker) {
		// Both checks must hold: a dead attacker or one standing farther away is not dazed.
		if (attacker.isAlive() && Run.instance.level.adjacent(pos, attacker.pos))
			Buff.attachScaled(attacker, Daze.class, new ObjectFactory(9), 2f);
	}
}
