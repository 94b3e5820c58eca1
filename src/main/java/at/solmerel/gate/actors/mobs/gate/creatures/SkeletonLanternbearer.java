/*
 * An accurate RISEN skeleton with slightly reduced damage whose bonus hit blinds; stats come from
 * the scales set just before resetStats runs.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

/**
 * Skeleton Lanternbearer — a skeleton whose bonus hits blind the target.
 */
public class SkeletonLanternbearer extends GateCreature {
	{
		hpScale = 1.0f;
		damageScale = 0.9f;
		accuracyScale = 1.1f;
		baseSpeed = 1.0f;
		properties.add(Property.RISEN);
		properties.add(Property.CONSTRUCT);
		resetStats();
	}

	public SkeletonLanternbearer() {
		super();
	}

	@Override
	public final String getSpriteName() { return "skeleton_lanternbearer"; }

	@Override
	public final void onBonusHit(int damage, Char target) {
		// Blindness for a scaled duration of 2; the damage argument plays no part, so even a weak
		// bonus hit blinds for the full time.
		Buff.attachScaled(target, Blindness.class, Blindness::new, 2);
	}
}
