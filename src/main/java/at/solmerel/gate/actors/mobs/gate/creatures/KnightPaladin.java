/*
 * Defines the toughest knight here, with hpScale 1.8 and raised damage, accuracy, attack and bonus
 * scales, whose hits weaken the target for 3 turns.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class KnightPaladin extends GateCreature {
	public KnightPaladin() { hpScale = 1.8f; damageScale = 1.3f; accuracyScale = 1.1f; attackScale = 1.1f; bonusScale = 1.5f; baseSpeed = 0.95f; resetStats(); }
	@Override public final String getSpriteName() { return "knight_paladin"; }
	// Consecration: 3-turn weakness.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Weakness.class, new Amount(21), 3f); }
}
