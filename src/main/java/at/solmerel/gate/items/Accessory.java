package at.solmerel.gate.items;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/**
 * Artifacts and bracelets. Each goes into its own slot first and into the shared accessory slot
 * when its own is taken.
 */
public class Accessory extends EquipableItem {

	@Override
	public boolean doEquip(Hero hero) {
		Belongings b = hero.belongings;
		boolean bracelet = this instanceof Bracelet;
		Accessory own = bracelet ? b.bracelet : b.artifact;

		if (own != null && b.accessory != null) {
			// both slots are taken: the item in the own slot makes way
			if (!own.unequip(hero, true, false)) {
				return false;
			}
		}

		detach(b.backpack);

		if (bracelet ? b.bracelet == null : b.artifact == null) {
			if (bracelet) b.bracelet = (Bracelet) this;
			else b.artifact = (Artifact) this;
		} else {
			b.accessory = this;
		}

		activate(hero);
		onEquip(hero);

		cursedKnown = true;
		if (cursed) {
			equipCursed(hero);
			GLog.negative(Messages.get(this, "equip_cursed"));
		}

		hero.spendAndNext(actionTime(hero));
		return true;
	}

	/** An echo of the wearer hits harder with some accessories; by default the base stays. */
	public float boostDamage(Char echo, int base) {
		return base;
	}

	/** The accuracy factor an image of the wearer strikes the target with. */
	public float multiplierFor(Char image, Char target) {
		return 1f;
	}

	@Override
	public boolean isUpgradable() {
		return true;
	}
}
