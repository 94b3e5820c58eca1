/*
 * Blob-shaped chamber: carveBlob shapes the area, paintCells writes tile 14, and placeStairs fills
 * unreached cells with 14 and reserves the stair cell through StairSite. Weights {4, 2, 1} never
 * pick EXCESSIVE, and padding 5 raises the minimum side to 5. Borders are painted through
 * ChasmMerge, and a door is allowed only at distance 14 or toward a chasm-like neighbour.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Rect;

public class ChasmChamber extends BlobChamber {

	@Override
	public final void paintArea(Level level, Room neighbour, Rect buildArea, int wall) {
		ChasmMerge.paintChasm(level, this, neighbour, buildArea, wall);
	}

	@Override
	public final int getFillTile() {
		return 14;
	}

	@Override
	public float[] getSizeWeights() {
		return new float[]{4, 2, 1};
	}

	@Override
	public int getPadding() {
		return 5;
	}

	@Override
	public final float getFillChance() {
		return computeFillChance();
	}

	@Override
	public final int getSmoothingPasses() {
		return 1;
	}

	@Override
	public final boolean canPlaceDoor(Level level, Room neighbour, Point p, int distance) {
		return super.canPlaceDoor(level, neighbour, p, distance)
				&& (distance == 14 || ChasmMerge.isChasmLike(neighbour));
	}

	@Override
	public final void onStairPlaced(Level l, int cell) {
		StairSite.reserve(l, cell);
	}

	@Override
	public final void paint(RegularLevel level) {

		carveBlob(level);
		paintCells(level, 14);

		placeStairs(level);
	}

}
