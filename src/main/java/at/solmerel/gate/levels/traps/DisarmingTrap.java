/*
 * A heap on the cell takes precedence: all its items move to one random drop cell, and a hero
 * standing there too keeps his weapon.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;

/** Flings the hero's weapon, or the items on its cell, to a random cell of the floor. */
public class DisarmingTrap extends Trap {

	{
		color = RED;
		shape = LARGE_DOT;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		Heap heap = level.heaps.get(pos);
		if (heap != null) {
			int dest = level.randomDropCell(null);
			// A result of -1 leaves the heap where it is, but the method still returns without
			// touching the hero.
			if (dest != -1) {
				level.heaps.removeAt(pos);
				while (!heap.isEmpty()) level.drop(dest, heap.pop());
			}
			return;
		}
		Char ch = charOnCell();
		if (ch instanceof Hero) {
			Hero hero = (Hero) ch;
			Item weapon = hero.belongings.mainWeapon;
			// A cursed weapon stays in hand, and the hero is warned only when the weapon actually
			// moves.
			if (weapon != null && !weapon.cursed) {
				int dest = level.randomDropCell(null);
				if (dest != -1) {
					warnHero(hero);
					hero.belongings.mainWeapon = null;
					level.drop(dest, weapon);
				}
			}
		}
	}
}

