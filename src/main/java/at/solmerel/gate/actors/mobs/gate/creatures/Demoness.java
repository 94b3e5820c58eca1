/*
 * Accurate gate creature that heals itself by part of the damage and disorients the target with
 * Vertigo on each bonus hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffSource;

public class Demoness extends GateCreature {
	{
		hpScale = 1.1f;
		accuracyScale = 1.3f;
		attackScale = 1.3f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "demoness_a";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Integer half of the damage, capped at maxHp: 5 damage heals 2, 1 damage heals nothing.
		hp = Math.min(maxHp, hp + damage / 2);
		Buff.attachScaled(target, Vertigo.class, new BuffSource(13), 2f);
	}
}
