package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.FreshMasonry;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.features.LevelTransition;

/**
 * Stateless static helpers for laying, finding and removing masonry on a level grid and for
 * checking whether a cell is a valid wall or bridge site.
 */
public final class Masons {

    private Masons() { /* static helpers only */ }

    /* ---- blob helpers ---- */

    /**
     * If cell holds FreshMasonry on terrain 0, clears the blob there and sets the cell from the
     * stored volume minus one.
     */
    public static void decayMasonry(Level level, int cell) {
        Blob blob = level.blobs.get(FreshMasonry.class);
        if (blob != null && blob.cellVolume(cell) > 0) {
            // Only a cell that still holds the 0 placed by buildMasonry is restored. If the
            // terrain has changed since, the blob is left in place.
            if (level.map[cell] == 0) {
                blob = level.blobs.get(FreshMasonry.class);
                // buildMasonry stored the terrain plus one, so subtracting one gives the old
                // terrain back: terrain 7 was stored as 8 and comes back as 7. The offset stores a
                // build on terrain 0 as volume 1, which the > 0 check above still sees.
                int vol = blob.cellVolume(cell) - 1;
                blob.clearCell(cell);
                Level.set(cell, vol, level);
            }
        }
    }

    /* ---- entity queries ---- */

    /** True when no heap, plant, trap, mob or hero sits on cell and no level transition is within one cell of it. */
    public static boolean isClearOfEntities(Level level, int cell) {
        if (level.heaps.get(cell) != null) return false;
        if (level.plants.get(cell) != null) return false;
        if (level.traps.get(cell) != null) return false;
        if (level.mobs.mobAt(cell) != null) return false;
        var run = Run.instance;
        // The hero only counts when level is the run's current level. On any other level the
        // hero's position is ignored.
        if (level == run.level && run.hero != null && run.hero.pos == cell) return false;
        for (Object trans : level.transitions) {
            if (level.distance(((LevelTransition) trans).centerCell(), cell) <= 1) return false;
        }
        return true;
    }

    /**
     * Shared mob-occupied scan. Returns boolean[] of size level.length: true where a mob with the
     * IMMOVABLE property stands.
     */
    public static boolean[] getMobOccupiedCells(Level level) {
        int size = level.length;
        boolean[] occupied = new boolean[size];
        for (Mob mob : level.mobs) {
            int pos = mob.pos;
            // Mobs whose position lies outside the grid, such as -1, are skipped so they cannot
            // index out of range.
            if (pos < 0 || pos >= size) continue;
            if (Char.hasProperty(mob, Char.Property.IMMOVABLE)) {
                occupied[mob.pos] = true;
            }
        }
        return occupied;
    }

    /** Find an adjacent cell with workable masonry (FreshMasonry blob on a terrain 0 tile). */
    public static int findAdjacentMasonry(Hero hero) {
        // Reads the run's current level and returns the first match in Nav.neighbourOffsets order,
        // or -1 when there is none.
        Level level = Run.instance.level;
        for (int offset : Nav.neighbourOffsets) {
            int cell = hero.pos + offset;
            if (cell < 0 || cell >= level.length) continue;
            Blob blob = level.blobs.get(FreshMasonry.class);
            if (blob != null && blob.cellVolume(cell) > 0 && level.map[cell] == 0) {
                return cell;
            }
        }
        return -1;
    }

    /* ---- wall / floor helpers ---- */

    /**
     * True if cell is a valid wall site: a masonry tile that is open floor, with a pillar cell on
     * at least one of the 4 sides, clear of entities and not splitting the surrounding region.
     */
    public static boolean isValidWallSite(Level level, int cell) {
        int width = level.width;
        // Keeps cell ± width and cell ± 1 inside the array. With width 32, cell must lie between
        // 33 and size - 34.
        if (cell < width + 1 || cell >= level.length - width - 1) return false;
        if (!isMasonryTile(level, cell)) return false;
        if (!isOpenFloor(level, cell)) return false;
        boolean hasOpenAdj =
                isPillarCell(level, cell - width) || isPillarCell(level, cell + width) ||
                isPillarCell(level, cell - 1)     || isPillarCell(level, cell + 1);
        if (!hasOpenAdj) return false;
        // The cheap tile checks run first. The entity scan, and then the flood fill that walks the
        // grid up to three times, run only for cells that pass them.
        if (!isClearOfEntities(level, cell)) return false;
        if (!isRegionConnected(level, cell)) return false;
        return true;
    }

    /** True if cell is walkable floor: not solid and passable, water or terrain 2. */
    public static boolean isWalkableFloor(Level level, int cell) {
        if (level.solid[cell]) return false;
        // Terrain 2 counts as walkable even when it is not passable.
        return level.passable[cell] || level.water[cell] || level.map[cell] == 2;
    }

    /** True if cell is a valid bridge site: a masonry tile with pillar cells on 2 opposite sides and open floor on the other 2. */
    public static boolean isBridgeSite(Level level, int cell) {
        int width = level.width;
        if (cell < width + 1 || cell >= level.length - width - 1) return false;
        if (!isMasonryTile(level, cell)) return false;
        boolean pairA = isPillarCell(level, cell - width) && isPillarCell(level, cell + width)
                && isOpenFloor(level, cell - 1) && isOpenFloor(level, cell + 1);
        boolean pairB = isPillarCell(level, cell - 1) && isPillarCell(level, cell + 1)
                && isOpenFloor(level, cell - width) && isOpenFloor(level, cell + width);
        return pairA || pairB;
    }

    /** True if the terrain at cell is one of the tile types masonry can be laid on. */
    public static boolean isMasonryTile(Level level, int cell) {
        int t = level.map[cell];
        return t == 5 || t == 6 || t == 7
                || t == 10  || t == 8;
    }

    /** True if cell is a wall that is not passable. */
    public static boolean isPillarCell(Level level, int cell) {
        return level.walls[cell] && !level.passable[cell];
    }

    /** True if cell is open floor: passable, not water, not solid, not a hazard. */
    public static boolean isOpenFloor(Level level, int cell) {
        return level.passable[cell]
                && !level.water[cell] && !level.solid[cell] && !level.avoid[cell];
    }

    /**
     * Flood fill over three increasingly permissive walkability masks: in each one, all usable
     * neighbours of cell must still reach each other without passing through cell or an occupied
     * mob cell.
     */
    public static boolean isRegionConnected(Level level, int cell) {
        boolean[] mobCells = getMobOccupiedCells(level);
        int size = level.length;

        boolean[] validFn = new boolean[size];
        // All three passes must keep the neighbours connected, and the first pass that splits them
        // returns false. validFn is rewritten in full on each pass, and mob cells are left out in
        // every pass.
        for (int pass = 0; pass < 3; pass++) {
            for (int i = 0; i < size; i++) {
                if (mobCells[i]) { validFn[i] = false; continue; }
                boolean ok;
                switch (pass) {
                    case 0:  ok = isOpenFloor(level, i); break;
                    case 1:  ok = isWalkableFloor(level, i); break;
                    default: ok = isWalkableFloor(level, i)
                            || level.map[i] == 17
                            || level.map[i] == 18
                            || level.map[i] == 19
                            || level.map[i] == 4
                            || level.map[i] == 3; break;
                }
                validFn[i] = ok;
            }
            int anchor = -1;
            int anchorCount = 0;
            int[] neighbours = new int[8];
            int width = level.width;
            neighbours[0] = -width; neighbours[1] = -1; neighbours[2] = 1; neighbours[3] = width;
            neighbours[4] = -width-1; neighbours[5] = -width+1; neighbours[6] = width-1; neighbours[7] = width+1;
            for (int n = 0; n < 8; n++) {
                int ni = cell + neighbours[n];
                if (ni < 0 || ni >= size || !validFn[ni]) continue;
                if (anchor == -1) anchor = ni;
                else anchorCount++;
            }
            // With fewer than two usable neighbours there is nothing to split, so the pass is
            // skipped.
            if (anchorCount == 0) continue;

            boolean[] visited = new boolean[size];
            // Each cell is queued at most once, so size entries are enough.
            int[] frontier = new int[size];
            // The fill starts at the first usable neighbour and must reach all the others. With
            // three usable neighbours, target starts at 2.
            int target = anchorCount;
            visited[anchor] = true;
            // Marking cell as visited keeps the fill from passing through it, as if the wall were
            // already there.
            visited[cell] = true;
            frontier[0] = anchor;
            int head = 0, tail = 1;
            outer:
            while (head < tail) {
                int cur = frontier[head++];
                int cx = cur % width;
                for (int d = 0; d < 8; d++) {
                    int next = cur + neighbours[d];
                    if (next < 0 || next >= size || visited[next] || !validFn[next]) continue;
                    int nx = next % width;
                    // A column jump of more than one means the step wrapped across a row end, so
                    // it is not followed.
                    if (Math.abs(nx - cx) > 1) continue;
                    visited[next] = true;
                    frontier[tail++] = next;
                    // Any newly reached cell in the 3x3 box around cell is one of the usable
                    // neighbours still to be found.
                    if (Math.abs(nx - cell % width) <= 1 && Math.abs(next / width - cell / width) <= 1) {
                        target--;
                        if (target == 0) break outer;
                    }
                }
            }
            if (target != 0) return false;
        }
        return true;
    }


    /* ---- construction primitive ---- */

    /** Lay masonry at cell: seed the FreshMasonry blob with the cell's terrain plus one, then set the cell to 0. */
    public static void buildMasonry(Level level, int cell) {
        // The terrain must be read before setCellState overwrites it with 0. decayMasonry undoes
        // this by subtracting the one again.
        Blob.seedOnLevel(cell, level.map[cell] + 1, FreshMasonry.class, level);
        Level.set(cell, 0, level);
    }

}
