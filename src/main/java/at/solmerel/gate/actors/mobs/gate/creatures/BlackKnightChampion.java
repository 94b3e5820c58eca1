/*
 * Defines the strongest and slowest of the three black knights shown, with the highest health,
 * damage and bonus scales. Its bonus hits paralyse.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class BlackKnightChampion extends GateCreature {
	
	{
		hpScale     = 2.2f;
		damageScale = 1.4f;
		bonusScale  = 1.8f;
		baseSpeed       = 0.85f;
		
		resetStats();
	}
	
	@Override
	public String getSpriteName() { return "black_knight_c"; }
	
	@Override
	public void onBonusHit(int damage, Char enemy) {
	        // Paralysis is attached with a scale of 1.0 on each bonus hit.
	        Buff.attachScaled(enemy, Paralysis.class, new ObjectFactory(4), 1.0f);
	}
}
