/*
 * A slow, hard-hitting skeleton whose bonus hit cripples; as a RISEN mob it is one of the allies a
 * hostile SkeletonMage within 4 tiles buffs with Adrenaline when one of them falls.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

/**
 * Skeleton Axeman — a slow, heavy hitter whose bonus hit cripples.
 */
public class SkeletonAxeman extends GateCreature {
	{
		hpScale = 1.2f;
		damageScale = 1.4f;
		attackScale = 0.8f;
		baseSpeed = 0.9f;
		properties.add(Property.RISEN);
		properties.add(Property.CONSTRUCT);
		resetStats();
	}

	public SkeletonAxeman() {
		super();
	}

	@Override
	public final String getSpriteName() { return "skeleton_axeman"; }

	@Override
	public final void onBonusHit(int damage, Char target) {
		// Cripple for a scaled 3, longer than the Dwarf's 2; the damage argument is ignored.
		Buff.attachScaled(target, Cripple.class, Cripple::new, 3);
	}
}
