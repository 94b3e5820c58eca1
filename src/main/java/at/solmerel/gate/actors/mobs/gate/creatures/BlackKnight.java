/*
 * Defines a sturdy, slower knight with a raised bonus scale and no bonus-hit effect of its own.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class BlackKnight extends GateCreature {

	{
		hpScale      = 1.6f;
		damageScale = 1.2f;
		bonusScale   = 1.6f;
		baseSpeed        = 0.9f;
		
		resetStats();
	}
	
	@Override
	public String getSpriteName() { return "black_knight_a"; }
}
