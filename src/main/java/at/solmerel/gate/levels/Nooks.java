/*
 * Finds where an rw by rh object can sit in a regular level, as a row-major list of top-left cell
 * indices. Every cell of the one-cell ring around a candidate rectangle and of the rectangle
 * itself must be passable, not a pit and not avoided. Inner cells also need to be walkable floor
 * of terrain code 5 inside a Chamber. They must hold no heap, plant, trap or mob, lie under no
 * custom tilemap and not be or touch the entrance or exit.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.tiles.CustomTilemap;

import java.util.ArrayList;

final class Nooks {

    private Nooks() {}

    public static ArrayList<Integer> findNookSpots(RegularLevel level, int rw, int rh) {
        boolean[] opens = level.walkableMask();
        int width = level.width;

        ArrayList<Integer> result = new ArrayList<Integer>();
        // The bounds keep the ringed rectangle off the map's outer row and column. For height 20
        // and rh 1, y runs from 1 to 17 and the ring reaches row 18.
        for (int y = 1; y + rh < level.height - 1; y++) {
            for (int x = 1; x + rw < width - 1; x++) {
                int ww = level.width;
                boolean acceptable = true;
                wideScan:
                for (int yy = y - 1; yy <= y + rh; yy++) {
                    for (int xx = x - 1; xx <= x + rw; xx++) {
                        int c2 = yy * ww + xx;
                        if (!level.passable[c2]
                                || level.pit[c2]
                                || level.avoid[c2]
                                || level.pit[c2]) {
                            acceptable = false;
                            break wideScan;
                        } else if (xx >= x && xx < x + rw && yy >= y && yy < y + rh) {
                            if (!opens[c2]) {
                                acceptable = false;
                                break wideScan;
                            } else if (level.map[c2] != 5
                                    || c2 == level.entrance()
                                    || c2 == level.exit()
                                    || !(level.roomAt(c2) instanceof Chamber)
                                    || (level.heaps.get(c2) != null)
                                    || (level.plants.get(c2) != null)
                                    || (level.traps.get(c2) != null)
                                    || (level.mobs.mobAt(c2) != null)) {
                                acceptable = false;
                                break wideScan;
                            } else {
                                int cx = c2 % level.width;
                                int cy = c2 / level.width;
                                // Rejects cells already under a tilemap's rectangle, so an earlier
                                // placement such as a Lectern keeps later spots off it.
                                for (CustomTilemap vis : level.customTiles) {
                                    if (cx >= vis.tileX && cx < vis.tileX + vis.tileW
                                            && cy >= vis.tileY && cy < vis.tileY + vis.tileH) {
                                        acceptable = false;
                                        break wideScan;
                                    }
                                }
                                // Rejects an inner cell that neighbours the entrance or exit.
                                for (int n : Nav.neighbourOffsets) {
                                    int adj = c2 + n;
                                    if (adj == level.entrance() || adj == level.exit()) {
                                        acceptable = false;
                                        break wideScan;
                                    }
                                }
                            }
                        }
                    }
                }

                // Each passing rectangle is recorded by its top-left cell.
                if (acceptable) result.add(x + y * width);
            }
        }

        return result;
    }
}
