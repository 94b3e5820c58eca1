package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;

/**
 * A room whose floor is a gap crossed by spans from each door to the middle. Each step of a span
 * has its own width.
 */
public abstract class SpanChamber extends Chamber {

	public abstract int getSpanLength();

	public abstract int getSpanWidthAt(int offset);

	/** The tile of the gap. */
	public int getGapTile() {
		return 14;
	}

	/** The tile of the spans. */
	public int getSpanTile() {
		return 6;
	}

	@Override
	public float[] getSizeWeights() { return new float[]{1, 2, 1}; }

	public final void paintSpan(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, getGapTile(), level);
		upgradeDoors();
		Point c = getCenter();
		for (Door door : doors.values()) {
			if (door == null) continue;
			Point p = moveInward(door, 1);
			int step = 0;
			while ((p.x != c.x || p.y != c.y) && step < getSpanLength()) {
				int w = Math.max(1, getSpanWidthAt(step));
				boolean horizontal = Math.abs(c.x - p.x) >= Math.abs(c.y - p.y);
				for (int k = 0; k < w; k++) {
					if (horizontal) Painter.set(level, p.x, Math.min(bottom - 1, p.y + k), getSpanTile());
					else Painter.set(level, Math.min(right - 1, p.x + k), p.y, getSpanTile());
				}
				if (horizontal) p.x += Integer.signum(c.x - p.x);
				else p.y += Integer.signum(c.y - p.y);
				step++;
			}
		}
		Painter.fill(level, c.x - 1, c.y - 1, 3, 3, getSpanTile());
	}
}
