/*
 * Defines a risen skeleton mob. Its instance initializer sets its properties, stat scales and
 * immunities, then calls resetStats, and it names its sprite.
 */
package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

/**
 * A risen skeleton; poison and gas do nothing to bones.
 */
public class Skeleton extends GateCreature {

	{
		properties.add(Property.RISEN);
		properties.add(Property.INORGANIC);
		hpScale = 0.8f;
		damageScale = 1f;
		immunities.add(Poison.class);
		immunities.add(ToxicGas.class);
		// resetStats runs after the scales are set, as in the other mobs.
		resetStats();
	}

	@Override
	public String getSpriteName() {
		return "skeleton";
	}
}
