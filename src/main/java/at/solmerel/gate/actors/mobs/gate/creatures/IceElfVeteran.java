/*
 * Defines an all-round stronger icy elf that raises health, damage, accuracy, attack and bonus
 * scales together, and whose hits chill for 3 turns.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class IceElfVeteran extends GateCreature {
	/**
	 * baseSpeed is set to 1.0 explicitly, keeping the veteran at the base rate.
	 */
	public IceElfVeteran() { hpScale = 1.5f; damageScale = 1.3f; accuracyScale = 1.2f; attackScale = 1.2f; bonusScale = 1.3f; baseSpeed = 1.0f; properties.add(Char.Property.ICY); resetStats(); }
	@Override public final String getSpriteName() { return "ice_elf_veteran"; }
	// Frostbite on impact: 3-turn chill.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Chill.class, new ObjectFactory(3), 3f); }
}
