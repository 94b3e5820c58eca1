/*
 * Defines a slow, tough icy elf built on GuardedCreature that reacts to blocks rather than hits; a
 * block chills the attacker for 2 turns only when it is adjacent, so a distant ranged attacker is
 * not chilled.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;

import unnamed.ObjectFactory;

public class IceElfShieldmaiden extends GuardedCreature {
	/**
	 * bonusScale 1.7 is the highest here, shared only with KnightTank.
	 */
	public IceElfShieldmaiden() { hpScale = 1.5f; damageScale = 1.0f; bonusScale = 1.7f; baseSpeed = 0.9f; properties.add(Char.Property.ICY); resetStats(); }
	@Override public final String getSpriteName() { return "ice_elf_shieldmaiden"; }
	// A block chills a living, adjacent attacker.
	@Override public final void onBlock(Char attacker) { if (attacker.isAlive() && Run.instance.level.adjacent(pos, attacker.pos)) Buff.attachScaled(attacker, Chill.class, new ObjectFactory(3), 2f); }
	/**
	 * Block cooldown of 4, the same value KnightTank returns.
	 */
	@Override public final int getBlockCooldown() { return 4; }
}
