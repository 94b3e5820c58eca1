/*
 * Places hidden ExplosiveTrap mines at random inner points and sets tile 37 under each one.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.traps.ExplosiveTrap;
import at.solmerel.gate.utils.Point;

/** Hidden blast traps under the floor. */
public class MinefieldRoom extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{2, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		// For a room 10 wide and 6 high, (8 * 4) / 8 = 4 mines are tried; small rooms still try at
		// least 2.
		int mines = Math.max(2, (width() - 2) * (height() - 2) / 8);
		for (int i = 0; i < mines; i++) {
			// Points come from at least two cells in from the edge.
			Point p = randomInnerPoint(2);
			int cell = level.indexOf(p);
			// A cell that already holds a trap is skipped, so fewer mines than planned may be
			// placed.
			if (level.traps.get(cell) != null) continue;
			ExplosiveTrap mine = new ExplosiveTrap();
			mine.set(cell);
			// Hidden before it is stored, so the trap is already hidden once it is in level.traps.
			mine.hide();
			level.traps.put(cell, mine);
			Painter.set(level, p.x, p.y, 37);
		}
		upgradeDoors();
		placeStairs(level);
	}
}
