/*
 * Defines a slightly fast bandit with reduced damage whose sprite follows lookVariant. Its bonus
 * hits set the target burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class BanditTorchbearer extends GateCreature {
	
	{
		hpScale = 1;
		damageScale = 0.9f;
		accuracyScale = 1;
		baseSpeed = 1.05f;
		
		resetStats();
	}
	
	@Override
	public String getSpriteName() {
		// Only lookVariant 1 selects the _m sprite.
		if (lookVariant == 1) return "bandit_torchbearer_m";
		return "bandit_torchbearer";
	}
	
	@Override
	public void onBonusHit(int damage, Char enemy){
		Burning b = Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2));
		// left is reset to 8 on every hit, so a burn already running is refreshed.
		b.left = 8;
	}
}
