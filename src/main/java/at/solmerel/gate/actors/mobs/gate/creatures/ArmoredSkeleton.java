/*
 * Defines a slower, slightly sturdier risen construct built on GuardedCreature, with a raised
 * bonus scale. Its bonus hits cripple the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;

import unnamed.Amount;

public class ArmoredSkeleton extends GuardedCreature {

	{
		hpScale   = 1.15f;
		damageScale  = 1.0f;
		bonusScale = 1.5f;
		baseSpeed        = 0.9f;
		
		properties.add(Property.RISEN);
		properties.add(Property.CONSTRUCT);
		
		resetStats();
	}
	
	@Override
	public String getSpriteName() { return "armored_skeleton"; }
	
	@Override
	public void onBonusHit(int damage, Char enemy) {
		// Cripple is applied with a scale of 2.0, against 3.0 on AlphaBear.
		Buff.attachScaled(enemy, Cripple.class, new Amount(5), 2.0f);
	}
}
