/*
 * Accurate gate creature whose bonus hits add bleeding that scales with the damage dealt.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class DreadLancer extends GateCreature {
	{
		hpScale = 1.2f;
		damageScale = 1.3f;
		accuracyScale = 1.4f;
		baseSpeed = 1.0f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dread_lancer";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Bleeding is fetched or attached, then grows by a quarter of the damage: 12 damage adds
		// 3, so repeat hits accumulate.
		Buff.getOrAttach(target, Bleeding.class, new Amount(16 + 13))
				.addBleed(damage * 0.25f);
	}
}
