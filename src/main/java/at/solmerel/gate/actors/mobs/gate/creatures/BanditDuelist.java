/*
 * Defines a fast, accurate, fragile bandit with a raised attack scale. Its sprite follows
 * lookVariant, and its bonus hits cripple the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class BanditDuelist extends GateCreature {
	
	{
		hpScale       = 0.9f;
		damageScale   = 1.2f;
		accuracyScale = 1.4f;
		attackScale   = 1.5f;
		baseSpeed		  = 1.15f;
		
		resetStats();
	}
	
	@Override
	public String getSpriteName() {
		// Only lookVariant 1 selects the _m sprite.
		if (lookVariant == 1) return "bandit_duelist_m";
		return "bandit_duelist";
	}
	
	@Override
	public void onBonusHit(int damage, Char enemy){
		// Cripple is applied with a scale of 2.0, the same as ArmoredSkeleton.
		Buff.attachScaled(enemy, Cripple.class, new Amount(5), 2.0f); 
	}
}
