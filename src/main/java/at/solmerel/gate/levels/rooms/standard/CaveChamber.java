/*
 * Paints a cave: a connected blob carved with a fill chance that grows with room area and three
 * smoothing passes, its cells painted as tile 0. Stair placement is then passed to StairSite.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;

public class CaveChamber extends BlobChamber {

    @Override
    public int getPadding() {
        return 5;
    }

    @Override
    public float[] getSizeWeights() {
        return new float[]{4, 2, 1};
    }

    @Override
    public final void onStairPlaced(Level level, int cell) {
        StairSite.apply(level, cell);
    }

    @Override
    public final float getFillChance() {
        return computeFillChance();
    }

    @Override
    public final int getSmoothingPasses() {
        return 3;
    }

    @Override
    public final void paint(RegularLevel level) {
        carveBlob(level);
        // Writes tile 0 on every blob cell after carveBlob has produced a connected layout.
        paintCells(level, 0);
        placeStairs(level);
    }
}
