package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.items.Gold;

/**
 * A gilded mimic: tougher, and it carries gold besides its loot.
 */
public class GoldenMimic extends Mimic {

	{
		hpScale = 2f;
		damageScale = 1.3f;
		resetStats();
		Gold gold = new Gold();
		gold.randomizeQuantity();
		items.add(gold);
	}

	@Override
	public String getSpriteName() {
		return "mimic_golden";
	}
}
