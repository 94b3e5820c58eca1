/*
 * Guarded dwarf that dazes adjacent attackers whose attacks it blocks, with a block cooldown of 3,
 * one less than the dread guard's.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

public class DwarfIronwall extends GuardedCreature {
	{
		hpScale = 1.3f;
		damageScale = 0.9f;
		bonusScale = 1.6f;
		baseSpeed = 0.8f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dwarf_ironwall";
	}

	@Override
	public final void onBlock(final Char attacker) {
		// Both checks gate the daze: a dead or non-adjacent attacker is ignored.
		if (attacker.isAlive() && Run.instance.level.adjacent(pos, attacker.pos)) {
			Buff.attachScaled(attacker, Daze.class, new ObjectFactory(9), 2f);
		}
	}

	@Override
	public final int getBlockCooldown() {
		return 3;
	}
}
