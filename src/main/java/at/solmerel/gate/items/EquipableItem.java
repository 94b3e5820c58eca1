package at.solmerel.gate.items;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

/**
 * An item that is worn in one of the hero's equipment slots. A cursed item can't be taken off.
 */
public abstract class EquipableItem extends Item {

	public static final String AC_EQUIP = "EQUIP";
	public static final String AC_UNEQUIP = "UNEQUIP";

	{
		bones = true;
	}

	@Override
	public ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = super.actions(hero);
		actions.add(isEquipped(hero) ? AC_UNEQUIP : AC_EQUIP);
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (AC_EQUIP.equals(action)) {
			// the item may be taken out of its bag, so its place in the quick slots is kept
			int slot = Run.instance.quickSlot.indexOf(this);
			doEquip(hero);
			if (slot != -1) {
				Run.instance.quickSlot.setItem(slot, this);
				updateQuickslot();
			}
		} else if (AC_UNEQUIP.equals(action)) {
			unequip(hero, true, true);
		}
	}

	@Override
	public void doDrop(Hero hero) {
		if (!isEquipped(hero) || unequip(hero, false, false)) {
			super.doDrop(hero);
		}
	}

	@Override
	public void cast(Hero user, int dst) {
		if (isEquipped(user)) {
			if (quantity == 1 && !unequip(user, false, false)) {
				return;
			}
		}
		super.cast(user, dst);
	}

	/** The cursed item clings to its wearer. */
	public static void equipCursed(Hero hero) {
		if (hero.sprite != null) {
			hero.sprite.emitter().burst(Particles.smokePuff, 6);
		}
		Sample.INSTANCE.playDefault(Assets.Sounds.cursedSound);
	}

	/** Turns it takes to put the item on or take it off. */
	public float actionTime(Hero hero) {
		return 1f;
	}

	@Override
	public boolean canEquip(Hero hero) {
		return true;
	}

	@Override
	public boolean isEquipped(Hero hero) {
		if (hero == null) return false;
		Belongings b = hero.belongings;
		return b.mainWeapon == this || b.armor == this || b.artifact == this
				|| b.accessory == this || b.bracelet == this || b.secondWeapon == this;
	}

	/** Puts the item on; false when it can't be worn now. */
	public abstract boolean doEquip(Hero hero);

	/** Called once the item sits in its slot. */
	public void onEquip(Hero hero) {
	}

	/**
	 * Takes the item off into the backpack (collect) or for dropping it. single spends the time
	 * and ends the hero's turn; otherwise only the time is spent.
	 */
	public boolean doUnequip(Hero hero, boolean collect, boolean single) {
		if (cursed && !hero.hasBuff(MagicImmune.class)) {
			GLog.warning(Messages.get(EquipableItem.class, "unequip_cursed"));
			return false;
		}

		if (single) {
			hero.spendAndNext(actionTime(hero));
		} else {
			hero.spend(actionTime(hero));
		}

		Belongings b = hero.belongings;
		if (b.mainWeapon == this) b.mainWeapon = null;
		if (b.secondWeapon == this) b.secondWeapon = null;
		if (b.armor == this) b.armor = null;
		if (b.artifact == this) b.artifact = null;
		if (b.accessory == this) b.accessory = null;
		if (b.bracelet == this) b.bracelet = null;

		// the quick slot keeps the item while it changes place
		boolean wasQuick = Run.instance.quickSlot.indexOf(this) != -1;
		if (!collect || !collect(b.backpack)) {
			onDetach();
			if (wasQuick) Run.instance.quickSlot.removeItem(this);
			if (collect) Run.instance.level.drop(hero.pos, this);
		}
		updateQuickslot();
		return true;
	}

	public boolean unequip(Hero hero, boolean collect, boolean single) {
		return doUnequip(hero, collect, single);
	}

	/** Starts the effects the item has on its wearer. */
	public void activate(Char ch) {
	}

	public final void attachTo(Char ch) {
		activate(ch);
	}
}
