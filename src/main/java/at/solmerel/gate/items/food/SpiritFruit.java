/*
 * Eating raises max HP by 6 and fills HP to the new max, adds a point of strength, satisfies
 * hunger and refills mana. It then grants a bonus chosen by hero class ordinal and sets a
 * persistent settings flag. Picking it up first turns every living spirit beast that is not
 * already hunting onto the hero, then runs the normal pickup.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;

import unnamed.SpawnSupplier;
import unnamed.BuffSupplier;

public class SpiritFruit extends Food {

	{
		image = 531;
		
		energy = 150f;
		
		stackable = false;
	}
	
	@Override
	public final int price() {
		return quantity * 100;
	}

	@Override
	public final void applyEffect( Hero hero ) {
		Badges.grantBadge(Badge.SPIRIT_FRUIT);
		
		super.applyEffect( hero );

		// The compound assignment raises maxHp first, and hp takes the new value: maxHp 30 becomes
		// 36, and hp becomes 36.
		hero.hp = hero.maxHp += 6;
		hero.strength++;
		Buff.getOrAttach(hero, Hunger.class, new BuffSupplier(20)).satisfy(Hunger.STARVING);
		hero.mana = hero.maxMana;

		// Class-specific bonus, chosen by hero class ordinal
		switch (hero.heroClass.ordinal()) {
			case 1:
				for (Item i : hero.belongings) {
					if (i instanceof Wand) {
						Wand w = (Wand) i;
						w.charges = w.maxCharges;
					}
				}
				Item.updateQuickslot();
				GLog.positive( Messages.get(this, "bonus_mage") );
				break;
			case 4:
				// Mana was already refilled above; this raises the cap by 4 and refills again to
				// the new cap.
				hero.mana = hero.maxMana += 4;
				GLog.positive( Messages.get(this,
						hero.heroClass == HeroClass.MONARCH ? "bonus_monarch" : "bonus_summoner") );
				break;
			default:
				// The shield uses maxHp after the +6 raise, halved with integer division, so 37
				// gives 18.
				Buff.getOrAttach(hero, Barrier.class, new SpawnSupplier(2)).setShield(hero.maxHp/2);
				GLog.positive( Messages.get(this, "bonus_other") );
				break;
		}

		GameSettings.putBoolean("sov_spirit_fruit", true);

		hero.sprite.showStatus(0x80FFB0, Messages.get(this, "status"), -1);

		GLog.info( Messages.get(this, "eat") );

	}

	@Override
	public final ItemSprite.Glowing glowing() {
		return new ItemSprite.Glowing(2f, 0x80FFB0);
	}

	@Override
	public final boolean doPickUp(int cell, Hero hero) {
		// Make spirit beasts hunt the hero.
		boolean applied = false;
		// Loops over an array copy, so any change to the level's mob list during the loop leaves
		// the iteration intact.
		for (Mob m : Run.instance.level.mobs.toArray(new Mob[0])) {
			// Mobs already hunting are skipped, so applied, and with it the warning, only reflects
			// newly turned beasts.
			if (m.spiritBeast && m.isAlive() && m.mind != m.huntMind) {
				m.mind = m.huntMind;
				m.setFoe(hero);
				if (m.sprite != null) m.sprite.refresh();
				applied = true;
			}
		}
		if (applied) GLog.warning( Messages.getFor(SpiritFruit.class, "guardian") );

		return super.doPickUp(cell, hero);
	}

}
