/*
 * Walks the neighbour offsets in order and raises a wraith on each passable, unoccupied in-map
 * cell until two have risen.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.common.Wraith;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;

/** Raises wraiths on the free cells around it. */
public class WraithTrap extends Trap {

	{
		color = BLACK;
		shape = WAVES;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		warnHero(charOnCell());
		int raised = 0;
		for (int n : Nav.neighbourOffsets) {
			int c = pos + n;
			if (raised >= 2) break;
			if (c >= 0 && c < level.length && level.passable[c] && Turns.occupancy.getAt(c) == null) {
				// Only a non-null result from Wraith.spawn counts, so after a failed spawn a later
				// cell can still try.
				if (Wraith.spawn(c) != null) raised++;
			}
		}
	}
}

