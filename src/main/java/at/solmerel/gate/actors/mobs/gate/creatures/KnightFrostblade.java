/*
 * Defines a sturdy, slightly slow knight whose hits chill for 3 turns, the same chill
 * IceElfVeteran applies, though without the ICY property.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class KnightFrostblade extends GateCreature {
	public KnightFrostblade() { hpScale = 1.3f; damageScale = 1.2f; bonusScale = 1.3f; baseSpeed = 0.95f; resetStats(); }
	@Override public final String getSpriteName() { return "knight_frostblade"; }
	// Frostbite on impact: 3-turn chill.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Chill.class, new ObjectFactory(3), 3f); }
}
