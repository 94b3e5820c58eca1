/*
 * A bow that shoots conjured shafts. The shoot action stores the hero and the bow in the shared
 * curUser and curItem fields and then opens a cell selector. The selector's listener reads those
 * fields back, so they must be set before selectCell. The listener builds a Shaft bound to the bow
 * and casts it. The shaft borrows the bow's damage range and sends its proc through the bow, so
 * the bow's imbuement also acts on ranged hits.
 */
package at.solmerel.gate.items.weapon;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;

import java.util.ArrayList;

/**
 * The archer's bow of spirit: it never runs out of shafts. Its damage grows with its level.
 */
public class SpiritBow extends Weapon {

	public static final String AC_SHOOT = "SHOOT";

	{
		image = 170;
		defaultAction = AC_SHOOT;
		usesTargeting = true;
		unique = true;
		bones = false;
	}

	@Override
	public int minDamage(int lvl) {
		// Both bounds rise with the level that min() and max() pass in: at level 2 the range is 3
		// to 10.
		return 1 + lvl;
	}

	@Override
	public int maxDamage(int lvl) {
		return 6 + 2 * lvl;
	}

	/** A blow of the bow's spirit in a melee hit: the bow's imbuement acts on it. */
	public final int onHit(Char attacker, Char defender, int dmg) {
		return proc(attacker, defender, dmg);
	}

	@Override
	public ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = super.actions(hero);
		// Drop and throw are taken out, so the bow offers neither action.
		actions.remove(AC_DROP);
		actions.remove(AC_THROW);
		actions.add(AC_SHOOT);
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (AC_SHOOT.equals(action)) {
			curUser = hero;
			curItem = this;
			GameScene.selectCell(shooter);
		}
	}

	public static final CellSelector.Listener shooter = new CellSelector.Listener() {
		@Override
		public void onSelect(Integer target) {
			// A null target is a cancelled selection, and the hero's own cell is refused. The
			// instanceof check guards the cast of curItem.
			if (target != null && curItem instanceof SpiritBow && target != curUser.pos) {
				new Shaft((SpiritBow) curItem).cast(curUser, target);
			}
		}

		@Override
		public String prompt() {
			return Messages.get(SpiritBow.class, "prompt");
		}
	};

	/** A shaft of the bow: it deals the bow's damage and fades after it flies. */
	public static class Shaft extends ThrownWeapon {

		public final SpiritBow bow;

		public Shaft() {
			this(null);
		}

		public Shaft(SpiritBow bow) {
			this.bow = bow;
			image = 171;
			spec.recoverable = false;
		}

		@Override
		public int damageMin(int lvl) {
			// Without a bow the shaft falls back to 1 to 6, the bow's range at level 0.
			return bow == null ? 1 : bow.min();
		}

		@Override
		public int damageMax(int lvl) {
			return bow == null ? 6 : bow.max();
		}

		@Override
		public void throwAt(int cell) {
			Char enemy = Turns.occupancy.getAt(cell);
			if (enemy != null && enemy != curUser) {
				curUser.attackWith(enemy, this);
			}
		}

		@Override
		public int procDamage(Char attacker, Char defender, int damage) {
			return bow == null ? damage : bow.proc(attacker, defender, damage);
		}

		@Override
		public boolean isSimilar(Item item) {
			return false;
		}
	}
}
