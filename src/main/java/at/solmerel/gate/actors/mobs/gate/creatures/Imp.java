/*
 * Defines a fast, fragile infernal fire creature whose hits leave the target vulnerable for 3
 * turns.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.SpawnSupplier;

public class Imp extends GateCreature {
	/**
	 * It carries INFERNAL and FIERY, the same pair as Ifrit, added before resetStats().
	 */
	public Imp() { hpScale = 0.7f; damageScale = 0.9f; baseSpeed = 1.3f; properties.add(Char.Property.INFERNAL); properties.add(Char.Property.FIERY); resetStats(); }
	@Override public final String getSpriteName() { return "imp"; }
	// Each hit leaves the target vulnerable for 3 turns.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Vulnerable.class, new SpawnSupplier(0), 3f); }
}
