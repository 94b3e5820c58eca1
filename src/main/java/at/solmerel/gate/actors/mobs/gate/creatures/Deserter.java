/*
 * Sturdier gate creature with a higher bonus scale that draws with the soldier sprite and
 * overrides its frame count; it has no bonus-hit effect.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class Deserter extends GateCreature {
	{
		hpScale = 1.2f;
		bonusScale = 1.3f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "soldier";
	}

	@Override
	public final int getFrameCount() {
		return 9067050;
	}
}
