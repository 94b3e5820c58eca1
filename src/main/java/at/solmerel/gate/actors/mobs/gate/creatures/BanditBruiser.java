/*
 * Defines a tough, slower bandit with lower accuracy and a raised bonus scale. Its sprite follows
 * lookVariant, and its bonus hits daze the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class BanditBruiser extends GateCreature {
	
	{
		hpScale  	  = 1.5f;
		damageScale   = 1.2f;
		accuracyScale = 0.9f;
		bonusScale    = 1.3f;
		baseSpeed 		  = 0.9f;
		
		resetStats()  ;
	}
	
	@Override
	public String getSpriteName() {
		// Only lookVariant 1 selects the _m sprite.
		if (lookVariant == 1) return "bandit_bruiser_m";
		return "bandit_bruiser";
	}
	
	@Override
	public void onBonusHit(int damage, Char enemy) {
		// Daze is attached with a scale of 2.0 on each bonus hit.
		Buff.attachScaled(enemy, Daze.class, new ObjectFactory(9), 2.0f);
	}
}
