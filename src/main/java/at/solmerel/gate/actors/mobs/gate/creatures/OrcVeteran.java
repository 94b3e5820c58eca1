/*
 * Tough orc with raised health, damage, accuracy, attack and bonus scales whose bonus hits make
 * the defender vulnerable via attachScaled.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.SpawnSupplier;

public class OrcVeteran extends GateCreature {
	{
		hpScale = 1.7f; damageScale = 1.4f; accuracyScale = 1.2f; attackScale = 1.2f;
		bonusScale = 1.3f; baseSpeed = 1f;
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "orc_veteran"; }

	@Override
	public final void onBonusHit(int damage, Char defender) {
		// Uses a base of 3 here, against 4 for the warchief, which otherwise differs only in its
		// scale values.
		Buff.attachScaled(defender, Vulnerable.class, new SpawnSupplier(0), 3f);
	}
}
