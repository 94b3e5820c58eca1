/*
 * For each cell within one step, solid or not, a char there is hurt, a heap there is burned and a
 * flammable cell is destroyed.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.Level;

/** Blows up: hurts every char around its cell and breaks what burns. */
public class ExplosiveTrap extends Trap {

	{
		color = ORANGE;
		shape = DIAMOND;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		warnHero(charOnCell());
		for (int c : Trap.area(level, pos, 1)) {
			Char ch = Turns.occupancy.getAt(c);
			if (ch != null) {
				int dmg = Char.rollRange(4 + Run.instance.depth, 12 + Run.instance.depth * 2);
				// At depth 5 the roll is 9 to 22; a roll of 9 against a drRoll of 10 gives 0, not
				// negative damage.
				ch.damage(Math.max(0, dmg - ch.drRoll()), this);
			}
			Heap heap = level.heaps.get(c);
			if (heap != null) heap.burn();
			if (level.flamable[c]) level.destroy(c);
		}
	}
}

