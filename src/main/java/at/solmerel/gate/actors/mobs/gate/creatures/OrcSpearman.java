/*
 * Accurate, quick orc whose bonus hits make the defender bleed in proportion to the damage dealt.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class OrcSpearman extends GateCreature {
	{
		hpScale = 1f; damageScale = 1.1f; accuracyScale = 1.4f; baseSpeed = 1.1f;
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "orc_spearman"; }

	@Override
	public final void onBonusHit(int damage, Char defender) {
		Bleeding bleeding = Buff.getOrAttach(defender, Bleeding.class, new Amount(29));
		// getOrAttach reuses an existing Bleeding, so repeated hits feed the same buff; a
		// 20-damage hit passes 0.25 × 20 = 5 to addBleed.
		bleeding.addBleed(0.25f * (float) damage);
	}
}
