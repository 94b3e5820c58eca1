/*
 * Defines an accurate, slightly quick icy elf whose hits chill for 2 turns; ICY is added before
 * resetStats() so it is already set when stats are recalculated.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class IceElfGlaive extends GateCreature {
	/**
	 * accuracyScale 1.3 is the highest here, shared only with KnightSpearman.
	 */
	public IceElfGlaive() { hpScale = 1.1f; damageScale = 1.3f; accuracyScale = 1.3f; baseSpeed = 1.05f; properties.add(Char.Property.ICY); resetStats(); }
	@Override public final String getSpriteName() { return "ice_elf_glaive"; }
	// Frostbite on impact: 2-turn chill.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Chill.class, new ObjectFactory(3), 2f); }
}
