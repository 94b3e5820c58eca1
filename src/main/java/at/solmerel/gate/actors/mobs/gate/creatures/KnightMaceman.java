/*
 * Defines a tough, slightly slow knight whose hits daze for 2 turns, the same daze KnightTank
 * applies to an attacker when it blocks.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class KnightMaceman extends GateCreature {
	public KnightMaceman() { hpScale = 1.4f; damageScale = 1.1f; bonusScale = 1.3f; baseSpeed = 0.9f; resetStats(); }
	@Override public final String getSpriteName() { return "knight_maceman"; }
	// Crushing blow: daze 2 turns.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Daze.class, new ObjectFactory(9), 2f); }
}
