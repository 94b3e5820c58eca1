/*
 * Orc leader with doubled health and raised damage, accuracy, attack and bonus scales whose bonus
 * hits make the defender vulnerable.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.SpawnSupplier;

public class OrcWarchief extends GateCreature {
	{
		hpScale = 2f; damageScale = 1.5f; accuracyScale = 1.2f; attackScale = 1.1f;
		bonusScale = 1.3f; baseSpeed = 1f;
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "orc_warchief"; }

	@Override
	public final void onBonusHit(int damage, Char defender) {
		// Uses a base of 4, one more than the veteran's 3 for the same Vulnerable buff.
		Buff.attachScaled(defender, Vulnerable.class, new SpawnSupplier(0), 4f);
	}
}
