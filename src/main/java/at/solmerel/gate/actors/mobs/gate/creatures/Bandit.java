/*
 * Defines a bandit with slightly raised damage and accuracy whose sprite follows lookVariant. Its
 * bonus hits add bleed.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class Bandit extends GateCreature {
	{ hpScale = 1.0f; 
	  damageScale = 1.1f; 
	  accuracyScale = 1.1f;
	  
	  resetStats();
	}
	
	@Override
	public String getSpriteName() {
		// Only variant 1 gets the _m sprite; any other value uses the base name.
		if (lookVariant == 1) return "bandit_cutthroat_m";
		return "bandit_cutthroat";
	}

	@Override
	public void onBonusHit(int damage, Char enemy) {
		Bleeding b = Buff.getOrAttach(enemy, Bleeding.class, new Amount(29));
		// Bleed added is 30% of the damage, so 10 damage adds 3.
		b.addBleed(damage*0.3f);
	}
}
