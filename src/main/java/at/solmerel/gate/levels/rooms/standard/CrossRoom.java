/*
 * Cross-shaped room at least 9 by 9: bands of 5 across and down the middle, a centre square of 6,
 * and a path from each door to the centre.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;

import java.util.Collection;

public class CrossRoom extends Chamber {

	{
		setMinSizes(9, 9);
	}

	@Override
	public final float[] getSizeWeights() { return new float[]{4, 3, 1}; }

	@Override
	public final void paint(RegularLevel level) {

		Painter.fillArea(level, this, 0);

		// Arm size is a third of the inner span but at least 3: width 15 gives 4, and left + 5
		// centres the band. The local height is this band size, not height().
		int thickness = Math.max(3, (width()-2)/3);
		int height = Math.max(3, (height()-2)/3);
		int midX = left+((width()-thickness)/2);
		int midY = top+((height()-height)/2);

		Painter.paintRect(level, left+1, midY, width()-2, height, 5);
		Painter.paintRect(level, midX, top+1, thickness, height()-2, 5);

		Painter.paintRect(level, midX, midY, thickness, height, 6);

		Point c = getCenter();

		for (Door door : doors.values()){
			door.upgrade(Door.Type.REGULAR);
			Painter.paintPath(level, moveInward(door, 1), c);
		}

		// Repainting after the paths restores 6 wherever a path crossed the centre square.
		Painter.paintRect(level, midX, midY, thickness, height, 6);

		placeStairs(level);
	}
}
