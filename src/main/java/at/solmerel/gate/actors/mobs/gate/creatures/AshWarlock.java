/*
 * Defines a fiery warlock using projectile type 13. Its bonus hits set the target burning, and it
 * reports Flameling as its summon class.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;

import unnamed.ObjectFactory;

public class AshWarlock extends Warlock {

	{ projectileType = 13;
	  properties.add(Property.FIERY);
	  
	  resetStats();
	}
	
	@Override
	public String getSpriteName() { return "warlock_ash"; }
	
	@Override
	public void onBonusHit(int damage, Char enemy) {
		// left is reset to 8 on each hit, refreshing any burn already present.
		Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2)).left = 8;
	}
	
	@Override
	public Class getSummonClass() { return Flameling.class; }
}
