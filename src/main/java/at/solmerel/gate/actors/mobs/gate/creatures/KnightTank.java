/*
 * Defines a slow, heavily guarded knight built on GuardedCreature whose blocks daze the attacker
 * for 2 turns, only when it is alive and adjacent, so a ranged attacker out of reach is never
 * dazed.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

public class KnightTank extends GuardedCreature {
	public KnightTank() { hpScale = 1.5f; damageScale = 0.9f; bonusScale = 1.7f; baseSpeed = 0.8f; resetStats(); }
	@Override public final String getSpriteName() { return "knight_tank"; }
	// A block dazes a living, adjacent attacker.
	@Override public final void onBlock(Char attacker) {
		if (attacker.isAlive() && Run.instance.level.adjacent(pos, attacker.pos))
			Buff.attachScaled(attacker, Daze.class, new ObjectFactory(9), 2f);
	}
	/**
	 * Block cooldown of 4, matching IceElfShieldmaiden.
	 */
	@Override public final int getBlockCooldown() { return 4; }
}
