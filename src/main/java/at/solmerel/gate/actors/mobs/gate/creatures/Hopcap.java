/*
 * Defines a fast, fragile aquatic creature whose every hit leaves the target with vertigo; its
 * scales are set before resetStats() so the recalculated stats use them.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffSource;

public class Hopcap extends GateCreature {
	/**
	 * baseSpeed 1.6 makes it the quickest of the creatures defined here.
	 */
	public Hopcap() { properties.add(Char.Property.AQUATIC); hpScale = 0.6f; damageScale = 0.7f; attackScale = 1.3f; baseSpeed = 1.6f; resetStats(); }
	@Override public final String getSpriteName() { return "hopcap"; }
	// Each hit inflicts vertigo for 2 turns.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Vertigo.class, new BuffSource(13), 2f); }
}
