package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

/**
 * Skeleton Orc — brute: heavy hits but no bonus rider.
 */
public class SkeletonOrc extends GateCreature {
	{
		// No onBonusHit override, unlike the other skeletons here.
		hpScale = 1.2f;
		damageScale = 1.2f;
		baseSpeed = 1.0f;
		properties.add(Property.RISEN);
		properties.add(Property.CONSTRUCT);
		resetStats();
	}

	public SkeletonOrc() {
		super();
	}

	@Override
	public final String getSpriteName() { return "skeleton_orc"; }
}
