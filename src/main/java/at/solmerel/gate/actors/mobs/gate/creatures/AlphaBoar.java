/*
 * Defines an alpha leader creature with raised health and damage whose bonus hits make the target
 * bleed.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class AlphaBoar extends GateCreature {
	
	{ properties.add(Property.ALPHA);
		
	  hpScale = 1.6f;
	  damageScale = 1.3f;
	  baseSpeed = 1.0f;
	  properties.add(Property.LEADER);
	  
	  resetStats();
	}
	
	@Override
	public String getSpriteName() { return "alpha_boar"; }
	
	@Override
	public void onBonusHit(int damage, Char enemy) {
		Bleeding b = Buff.getOrAttach(enemy, Bleeding.class, new Amount(29));
		// A quarter of the damage is added as bleed, so a 20-damage bonus hit adds 5.
		b.addBleed(damage*0.25f);
	}
}
