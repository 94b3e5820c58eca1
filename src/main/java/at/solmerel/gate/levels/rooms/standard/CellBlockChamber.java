/*
 * Paints a chamber holding a ring of small square cells in a grid, each cell of tile 6 with a
 * single tile 15 gap opening through one of its outward-facing walls. When no stair has been
 * chosen, an occasional cell is instead filled solid with tile 32. Stairs may only go on tile 6
 * cells that have no tile 15 around them, searched within a radius of 3.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Random;

public class CellBlockChamber extends Chamber {

    @Override
    public float[] getSizeWeights() {
        // Zero weight for the first size, so this chamber is never picked at that size.
        return new float[]{0, 3, 1};
    }

    @Override
    public final boolean isCellAllowed(Level level, int cell) {
        return level.map[cell] == 6;
    }

    @Override
    public final int getStairSearchRadius() {
        return 3;
    }

    @Override
    public final boolean isStairSpotValid(Level level, int cell) {
        if (level.map[cell] != 6) return false;
        int w = level.width;
        // Offsets of the eight surrounding cells in the row-major map. This assumes cell is not on
        // the map border.
        int[] dirs = {-w - 1, -w, -w + 1, -1, 1, w - 1, w, w + 1};
        for (int d : dirs)
            if (level.map[cell + d] == 15) return false;
        return true;
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFill(level);
        paintInsetWalls(1, 5, level);
        upgradeDoors();

        int iW = width() - 4;
        int iH = height() - 4;

        int minDim = Math.min(iW, iH);
        // Cell size follows the inner span: a 17-wide room has iW 13 and gets size 3, a span of 7
        // to 10 gets size 2, and anything smaller gets size 1.
        int cellSize = minDim >= 11 ? 3 : minDim >= 7 ? 2 : 1;
        int step = cellSize + 1;

        // Number of cells per axis, each taking cellSize tiles plus one wall. For width 17 and
        // step 4, this gives (17 - 5) / 4 = 3.
        int eW = (width() - 5) / step;
        int eH = (height() - 5) / step;
        // Rooms too small for even one cell get no cell block, only stairs.
        if (eW < 1 || eH < 1) {
            placeStairs(level);
            return;
        }

        int fullW = eW * step + 1;
        int fullH = eH * step + 1;
        // Centres the block inside the inner span. With width 17 the block is 3 * 4 + 1 = 13 wide,
        // equal to iW, so oX is left + 2.
        int oX = left + 2 + (iW - fullW) / 2;
        int oY = top + 2 + (iH - fullH) / 2;

        Painter.fill(level, oX, oY, fullW, fullH, 0);

        for (int ex = 0; ex < eW; ex++) {
            for (int ey = 0; ey < eH; ey++) {
                boolean atW = ex == 0;
                boolean atE = ex == eW - 1;
                boolean atN = ey == 0;
                boolean atS = ey == eH - 1;
                // only cells along the outer ring are built
                if (!(atW || atE || atN || atS)) continue;

                // Only while no stair is assigned does each ring cell get a 1 in eW * eH chance to
                // be filled with tile 32 and skip its gap.
                if (stair == Stair.NONE && Random.nextInt(eW * eH) == 0) {
                    Painter.fill(level, oX + 1 + ex * step, oY + 1 + ey * step, cellSize, cellSize, 32);
                    continue;
                }

                int ax = oX + 1 + ex * step;
                int ay = oY + 1 + ey * step;
                Painter.fill(level, ax, ay, cellSize, cellSize, 6);

                // Collects the sides of the cell that face the outside of the ring. Corner cells
                // have two, and with a single row or column a cell can have three or four.
                int[] poss = new int[4];
                int n = 0;
                if (atN) poss[n++] = 0;
                if (atE) poss[n++] = 1;
                if (atS) poss[n++] = 2;
                if (atW) poss[n++] = 3;

                int inset = cellSize / 2;
                // With a single outward side it is used directly. Otherwise one is picked at
                // random.
                switch (poss[n == 1 ? 0 : Random.nextInt(n)]) {
                    case 0:
                        // The gap is centred on that side of the cell: cellSize / 2 is 1 for size
                        // 3 and 0 for sizes 1 and 2.
                        Painter.set(level, ax + inset, ay - 1, 15);
                        break;
                    case 1:
                        Painter.set(level, ax + cellSize, ay + inset, 15);
                        break;
                    case 2:
                        Painter.set(level, ax + inset, ay + cellSize, 15);
                        break;
                    case 3:
                        Painter.set(level, ax - 1, ay + inset, 15);
                        break;
                }
            }
        }

        placeStairs(level);
    }
}
