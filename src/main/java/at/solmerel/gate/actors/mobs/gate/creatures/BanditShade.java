/*
 * Defines a fast, fragile bandit with raised accuracy and attack scale. Its sprite follows
 * lookVariant, and its bonus hits weaken the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class BanditShade extends GateCreature {
	
	{
		hpScale = 0.9f;
		damageScale = 1.0f;
		accuracyScale = 1.1f;
		attackScale = 1.4f;
		baseSpeed = 1.1f;
		
		resetStats();
	}
	
	@Override
	public String getSpriteName() {
		// Only lookVariant 1 selects the _m sprite.
		if (lookVariant == 1) return "bandit_shade_m";
		return "bandit_shade";
	}
	
	@Override
	public void onBonusHit(int damage, Char enemy){
		// Weakness is applied with a scale of 3.0 on each bonus hit.
		Buff.attachScaled(enemy, Weakness.class, new Amount(21), 3.0f);
	}
}
