/*
 * Defines a slightly above-average demon whose hits add bleeding in proportion to the damage
 * dealt, so a 20-damage hit adds 6 (20 × 0.3).
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class HornedDemon extends GateCreature {
	public HornedDemon() { hpScale = 1.1f; damageScale = 1.1f; resetStats(); }
	@Override public final String getSpriteName() { return "demon_b"; }
	// On-hit bleeding worth 30% of the damage dealt.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.getOrAttach(t, Bleeding.class, new Amount(29)).addBleed(dmg * 0.3f); }
}
