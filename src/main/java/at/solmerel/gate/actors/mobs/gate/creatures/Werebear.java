/*
 * Defines a slow, high-health animal shapeshifter gate creature with raised damage and bonus
 * scaling that drops food with a 0.3 chance.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.Generator;

public class Werebear extends GateCreature {
	{
		properties.add(Property.ANIMAL);
		hpScale = 2f;
		damageScale = 1.3f;
		bonusScale = 1.4f;
		baseSpeed = 0.9f;
		resetStats();
		properties.add(Property.SHAPESHIFTER);
		lootSource = Generator.Category.FOOD;
		dropChance = 0.3f;
	}

	@Override
	public final float getScale() {
		return 1.3f;
	}

	@Override
	public final String getSpriteName() {
		return "werebear";
	}
}
