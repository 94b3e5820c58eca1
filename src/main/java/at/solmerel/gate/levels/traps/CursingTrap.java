/*
 * Curses the heap and the hero's gear by setting cursed and cursedKnown together, skipping unique
 * items; a char on the cell that is not the hero is left untouched.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;

/** Curses the items lying on its cell and what the hero there wears. */
public class CursingTrap extends Trap {

	{
		color = VIOLET;
		shape = WAVES;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		Heap heap = level.heaps.get(pos);
		if (heap != null) {
			for (Item item : heap.items) {
				if (!item.unique) item.cursed = item.cursedKnown = true;
			}
		}
		Char ch = charOnCell();
		if (ch instanceof Hero) {
			// The hero is warned only here, so a heap cursed with nobody standing on the cell
			// gives no message.
			warnHero(ch);
			Hero hero = (Hero) ch;
			curse(hero.belongings.mainWeapon);
			curse(hero.belongings.armor);
		}
	}

	private static void curse(Item item) {
		if (item != null && !item.unique) item.cursed = item.cursedKnown = true;
	}
}

