/*
 * Defines a slow, hard-hitting knight whose damageScale of 1.8 is the highest among these
 * creatures, paired with a lower attackScale, and whose hits cripple for 3 turns.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class KnightGreatsword extends GateCreature {
	public KnightGreatsword() { hpScale = 1.3f; damageScale = 1.8f; attackScale = 0.9f; bonusScale = 1.2f; baseSpeed = 0.85f; resetStats(); }
	@Override public final String getSpriteName() { return "knight_greatsword"; }
	// Power strike: 3-turn cripple.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Cripple.class, new Amount(5), 3f); }
}
