/*
 * Defines a knight with more health, damage and accuracy than BlackKnight. Its bonus hits add
 * bleed.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class BlackKnightCaptain extends GateCreature {

	{
		hpScale     = 1.8f;
		damageScale = 1.3f;
		bonusScale  = 1.6f;
		accuracyScale = 1.2f;
		
		
		resetStats();
	}
	
	@Override
	public String getSpriteName() { return "black_knight_b"; }
	
	@Override
	public void onBonusHit(int damage, Char enemy) {
	        // Bleed added is 30% of the damage: a 10-damage bonus hit adds 3.
	        Buff.getOrAttach(enemy, Bleeding.class, new Amount(29)).addBleed(damage * 0.3f);
	}
}
