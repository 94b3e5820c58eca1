/*
 * Flying RISEN creature with high attack and low health that heals itself for half of the damage
 * each attack deals after the superclass's attackProc, and weakens defenders on bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.sprites.CharSprite;

import unnamed.Amount;

public class PaleWraith extends GateCreature {
	{
		hpScale = 0.75f; damageScale = 0.9f; attackScale = 1.5f;
		flying = true;
		properties.add(Char.Property.RISEN);
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "wraith_pale"; }

	// Heals for half of the damage dealt
	@Override
	public final int attackProc(int dmg, Char src) {
		int effective = super.attackProc(dmg, src);
		// Healing is capped by missing health: effective 9 at 20 of 24 hp gives min(4, 4) = 4;
		// effective 1 gives 1/2 = 0, so nothing happens.
		int heal = Math.min(maxHp - this.hp, effective / 2);
		// Skips healing entirely if the wraith is no longer alive after super.attackProc.
		if (heal > 0 && isAlive()) {
			this.hp += heal;
			CharSprite sprite = this.sprite;
			if (sprite != null && sprite.visible) {
				sprite.emitter().burst(Speck.factory(40, false), 1);
				this.sprite.showStatus(65280, Integer.toString(heal), -1);
			}
		}
		// Returns the superclass's damage unchanged; the heal does not reduce what the defender
		// takes.
		return effective;
	}

	@Override
	public final void onBonusHit(int damage, Char defender) {
		Buff.attachScaled(defender, Weakness.class, new Amount(21), 3f);
	}
}
