/*
 * Slow, durable guarded creature that dazes the attacker whenever it blocks, with a block cooldown
 * of 4.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

public class DreadGuard extends GuardedCreature {
	{
		hpScale = 1.5f;
		damageScale = 1f;
		bonusScale = 1.7f;
		baseSpeed = 0.85f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dread_guard";
	}

	@Override
	public final void onBlock(final Char attacker) {
		// Only a living attacker on an adjacent cell is dazed, so blocked attacks from further
		// away cause no daze.
		if (attacker.isAlive() && Run.instance.level.adjacent(pos, attacker.pos)) {
			Buff.attachScaled(attacker, Daze.class, new ObjectFactory(9), 2f);
		}
	}

	@Override
	public final int getBlockCooldown() {
		return 4;
	}
}
