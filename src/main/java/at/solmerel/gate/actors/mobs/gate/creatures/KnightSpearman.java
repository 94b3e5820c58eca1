/*
 * Defines an accurate knight whose hits add bleeding worth a quarter of the damage: a 20-damage
 * hit adds 5, against 6 from HornedDemon's 30%.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class KnightSpearman extends GateCreature {
	public KnightSpearman() { hpScale = 1.2f; damageScale = 1.1f; accuracyScale = 1.3f; bonusScale = 1.2f; baseSpeed = 1.0f; resetStats(); }
	@Override public final String getSpriteName() { return "knight_spearman"; }
	// On-hit bleeding worth 25% of the damage dealt.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.getOrAttach(t, Bleeding.class, new Amount(29)).addBleed(dmg * 0.25f); }
}
