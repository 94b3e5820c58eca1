/*
 * A sturdy RISEN skeleton with raised health and bonus scale whose bonus hit cripples; resetStats
 * runs last so it sees every scale set above.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

/**
 * Skeleton Dwarf — a sturdy skeleton whose bonus hit cripples.
 */
public class SkeletonDwarf extends GateCreature {
	{
		hpScale = 1.3f;
		damageScale = 1.1f;
		bonusScale = 1.4f;
		baseSpeed = 0.9f;
		properties.add(Property.RISEN);
		properties.add(Property.CONSTRUCT);
		resetStats();
	}

	public SkeletonDwarf() {
		super();
	}

	@Override
	public final String getSpriteName() { return "skeleton_dwarf"; }

	@Override
	public final void onBonusHit(int damage, Char target) {
		// Cripple for a scaled duration of 2, independent of the damage dealt.
		Buff.attachScaled(target, Cripple.class, Cripple::new, 2);
	}
}
