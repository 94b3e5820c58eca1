/*
 * A non-stackable ration worth 200 energy that takes one unit of eat time. After the base food
 * effect, it heals up to 5 missing HP and gives a carried CloakOfShadows a charge before
 * triggering recharging.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.artifacts.CloakOfShadows;
import at.solmerel.gate.items.scrolls.ScrollOfRecharging;

public class SupplyRation extends Food {
	
	{
		image = 501;

		energy = 200f;
		
		stackable = false;
	}
	
	@Override
	public final float eatTime() {
		return 1;
	}

	@Override
	public final void applyEffect(Hero hero) {
		super.applyEffect(hero);
		
		// Heals only the missing amount: hp 28 of 30 heals 2, and full HP heals 0 with no status
		// shown.
		int heal = Math.min(5, hero.maxHp - hero.hp);
		if (heal > 0) {
			hero.hp += heal;
			hero.sprite.showStatus(0x00FF00, Integer.toString(heal), 18);
		}

		Artifact artifact = hero.belongings.findItem(CloakOfShadows.class);
		if (artifact != null) {
			// Capped at one above maxCharges, so a cloak already at maxCharges can still reach one
			// over.
			artifact.charges = Math.min(artifact.charges + 1, artifact.maxCharges + 1);
			Item.updateQuickslot();
			ScrollOfRecharging.recharge(hero);
		}
	}

}
