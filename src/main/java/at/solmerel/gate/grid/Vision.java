/*
 * Computes a field of view by recursive shadowcasting on a grid of the static width and height,
 * which must be set before use. computeFov clears the seen array, marks the origin and scans eight
 * octants, each mapped onto the grid by one row of octantMatrices. castOctant scans one row of an
 * octant within a window of slopes, marks visible cells in seen, and recurses row by row. It
 * splits the window wherever blocking cells cast a shadow, and distanceTable bounds the range to a
 * disc.
 */
package at.solmerel.gate.grid;

import at.solmerel.gate.app.Game;

import java.util.Arrays;

public class Vision {
    public static int width;
    public static int height;

    public static final int[][] distanceTable;

    static {
        // distanceTable[r][c] is round(sqrt(r² - c²)), the widest column still within radius r at
        // row c; for example, radius 5 at row 3 gives 4. Rows go up to 20, the largest range
        // computeFov allows.
        distanceTable = new int[21][];
        for (int row = 0; row <= 20; row++) {
            int len = row + 1;
            distanceTable[row] = new int[len];
            for (int col = 0; col <= row; col++)
                distanceTable[row][col] = (int) Math.round(
                        Math.sqrt((double) row * row - (double) col * col));
        }
        distanceTable[2][1] = 2;
    }

    /**
     * Each row {xx, xy, yx, yy} maps an octant's (col, row) to the grid offsets col*xx + row*yx
     * and col*xy + row*yy, and together the eight rows cover every direction.
     */
    public static final int[][] octantMatrices = new int[][] {
            { 1, 0,  0,  1},
            { 0, 1,  1,  0},
            { 0, -1, 1,  0},
            {-1, 0,  0,  1},
            {-1, 0,  0, -1},
            { 0, -1,-1,  0},
            { 0, 1, -1,  0},
            { 1, 0,  0, -1}
    };

    public static final class Memo {
        public int cachedWidth     = -1;
        public int cachedHeight    = -1;
        public int lastX;
        public int lastY;
        public boolean[] walls;
        public boolean[] cells;
    }

    public static int shadowDepth;

    public static boolean computeFov(int originX, int originY,
                                     boolean[] seen, boolean[] blocking, int visionRange) {
        try {
            Arrays.fill(seen, false);
            // An origin off the grid yields an empty view but still reports success.
            if (originX < 0 || originX >= width || originY < 0 || originY >= height)
                return true;

            seen[originX + originY * width] = true;

            // The range is clamped so it can index distanceTable; a range of 0 leaves only the
            // origin seen.
            int range = Math.max(0, Math.min(visionRange, 20));
            for (int[] m : octantMatrices)
                castOctant(originX, originY,
                        m[0], m[1], m[2], m[3],
                        1, 1.0f, 0.0f, range,
                        seen, blocking);
            return true;
        } catch (Exception e) {
            Game.reportError(e);
            Arrays.fill(seen, false);
            return false;
        }
    }

    public static void castOctant(int originX, int originY,
                                  int xx, int xy, int yx, int yy,
                                  int row, float startSlope, float finishSlope,
                                  int maxRange,
                                  boolean[] seen, boolean[] blocking) {
        // startSlope is the upper bound of the window and finishSlope the lower; a closed window
        // or a row past range ends the scan.
        if (row > maxRange || startSlope < finishSlope) return;

        boolean prevCellWasBlocker = false;
        float newFinish = finishSlope;
        int rangeLimit = distanceTable[maxRange][row];
        // Columns run from the lower slope to the upper, each rounded to the nearest cell centre,
        // and never past the edge of the disc.
        int endCol   = Math.min(rangeLimit, (int) Math.floor(row * startSlope + 0.5f));
        int startCol = (int) Math.ceil(row * finishSlope - 0.5f);

        for (int col = startCol; col <= endCol; col++) {
            int x = originX + col * xx + row * yx;
            int y = originY + col * xy + row * yy;

            // These are the lowest and highest slopes the cell covers; cells lying entirely
            // outside the window are skipped.
            float leftEdge  = (col - 0.5f) / (row + 0.5f);
            float rightEdge = (col + 0.5f) / (row - 0.5f);

            if (startSlope < leftEdge || finishSlope > rightEdge) continue;
            if (x < 0 || x >= width || y < 0 || y >= height) continue;

            // Blocking cells are themselves marked seen, so the walls facing the origin are
            // visible.
            seen[x + y * width] = true;
            boolean cellBlocks = blocking[x + y * width];

            if (prevCellWasBlocker) {
                if (!cellBlocks) {
                    // Leaving a run of blockers narrows the window to start at the last blocker's
                    // edge.
                    finishSlope = newFinish;
                    prevCellWasBlocker = false;
                    continue;
                }
            } else {
                if (!cellBlocks) continue;
                // On entering a blocker run, the part of the window below it, from the last
                // blocker's high edge up to this cell's low edge, is scanned on the next row
                // before this row continues.
                castOctant(originX, originY,
                        xx, xy, yx, yy,
                        row + 1, leftEdge, newFinish,
                        maxRange, seen, blocking);
                prevCellWasBlocker = true;
            }
            // Remembers the high edge of the latest blocker, which becomes the lower bound once
            // the run ends.
            newFinish = rightEdge;
        }

        // A row ending in open cells continues on the next row with the remaining window; a row
        // ending in a blocker has nothing left to pass on.
        if (!prevCellWasBlocker)
            castOctant(originX, originY,
                    xx, xy, yx, yy,
                    row + 1, startSlope, newFinish,
                    maxRange, seen, blocking);
    }
}
