package at.solmerel.gate.levels.rooms;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.utils.Point;

import java.util.ArrayDeque;

/**
 * Room-filling algorithms that flood a room's interior and fill the cells the flood
 * does not reach.
 */
public final class Pockets {

    private Pockets() {}

    /**
     * Flood-reachability mask for a room: interior cells reachable by walking from the
     * inside cell next to one of the room's doors.
     *
     * Use the result to decide which cells to fill in {@link #fillUnreachedRoom}.
     *
     * @param level current level
     * @param room  room to analyze
     * @return reachability mask, indexed by the level's flat int grid
     */
    public static boolean[] findReachableFromDoors(Level level, Room room) {
        int width = level.width;
        int length = level.length;

        boolean[] reachable = new boolean[length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();

        // Seeds: the inside cell next to each door
        for (Room.Door d : room.doors.values()) {
            // Null values are connections with no door placed yet, and they seed nothing.
            if (d == null) continue;
            Point inside = room.moveInward(d, 1);
            int cell = level.indexOf(inside);
            // A seed outside the interior or on non-fillable terrain is dropped. With no seeds the
            // mask stays all false, and fillUnreachedRoom then fills every fillable interior cell.
            if (room.isInside(inside)
                    && !reachable[cell] && isFillableTerrain(level.map[cell])) {
                reachable[cell] = true;
                queue.add(cell);
            }
        }

        // Eight directions, so the flood also passes diagonally between two blocked cells.
        int[] directions = {-width - 1, -width, -width + 1, -1, 1, width - 1, width, width + 1};

        while (!queue.isEmpty()) {
            int old = queue.poll();
            int oldX = old % width;
            int oldY = old / width;

            for (int direction : directions) {
                int cell = old + direction;
                int cellX = cell % width;
                int cellY = cell / width;
                // The column test stops a -1 or +1 offset from wrapping to the far end of an
                // adjacent row. The bounds keep the flood in the strict interior, so cells outside
                // it stay false.
                if (Math.abs(cellX - oldX) <= 1
                        && cellX > room.left && cellX < room.right
                        && cellY > room.top && cellY < room.bottom
                        && !reachable[cell]
                        && isFillableTerrain(level.map[cell])) {
                    reachable[cell] = true;
                    queue.add(cell);
                }
            }
        }
        return reachable;
    }

    /**
     * Fill every interior cell that cannot be reached from any door with {@code baseTile}.
     *
     * @param level    current level
     * @param room     room to seal
     * @param baseTile tile placed on the unreachable cells
     */
    public static void fillUnreachedRoom(Level level, Room room, int baseTile) {
        boolean[] reachable = findReachableFromDoors(level, room);

        for (int x = room.left + 1; x < room.right; ++x) {
            for (int y = room.top + 1; y < room.bottom; ++y) {
                int cell = level.indexOf(x, y);
                if (!reachable[cell] && isFillableTerrain(level.map[cell])) {
                    level.map[cell] = baseTile;
                }
            }
        }
    }

    /**
     * Flood the room from its edge cells and fill the interior cells the flood does not
     * reach with {@code darkTile}, removing any mob standing there.
     *
     * @param level    current level
     * @param room     room interior to fill
     * @param darkTile tile to place over unreached interior cells
     */
    public static void fillRoomInterior(Level level, Room room, int darkTile) {
        int width = level.width;
        int size = level.length;
        boolean[] dark = new boolean[size];
        ArrayDeque<Integer> queue = new ArrayDeque<>();

        // Seed: every room-edge cell that is eligible
        for (int x = room.left; x <= room.right; ++x) {
            for (int y = room.top; y <= room.bottom; ++y) {
                boolean edge = x == room.left || x == room.right
                        || y == room.top || y == room.bottom;
                // Edge cells such as doorways seed the flood but are never filled, because the
                // fill loop only visits the interior.
                int cell = x + y * width;
                if (edge && isFillableCell(level, cell)) {
                    dark[cell] = true;
                    queue.add(cell);
                }
            }
        }

        // This is the same eight-way flood, and here the index range is checked before the mask is
        // read.
        int[] argo = {-width - 1, -width, -width + 1, -1, 1, width - 1, width, width + 1};

        while (!queue.isEmpty()) {
            int old = queue.poll();
            for (int off : argo) {
                int cell = old + off;
                int cellX = cell % width;
                int cellY = cell / width;
                if (cell >= 0 && cell < size && !dark[cell]
                        && cellX > room.left && cellX < room.right
                        && cellY > room.top && cellY < room.bottom
                        && isFillableCell(level, cell)) {
                    dark[cell] = true;
                    queue.add(cell);
                }
            }
        }

        // Tiles 13 and 14 (the latter unless the level flag is set) are replaced by tile 32
        if (darkTile == 13 || darkTile == 14 && !Level.altTerrain()) {
            darkTile = 32;
        }

        for (int x = room.left + 1; x < room.right; ++x) {
            for (int y = room.top + 1; y < room.bottom; ++y) {
                int cell = x + y * width;
                // dark marks the cells the flood reached, and only unreached cells are filled.
                // Stairs and cells holding a feature or decoration are kept.
                if (!dark[cell]
                        && isFillableCell(level, cell)
                        && !Terrain.isStairs(level.map[cell])
                        && level.features.get(cell) == null
                        && level.decorations.get(cell) == null) {
                    // Any mob on the cell is removed before the tile is set.
                    Mob mob = level.mobs.mobAt(cell);
                    if (mob != null) level.mobs.remove(mob);
                    Level.set(cell, darkTile, level);
                }
            }
        }
    }

    /**
     * True when a cell is eligible to be converted to {@link #fillRoomInterior} dark tile.
     */
    public static boolean isFillableCell(Level level, int cell) {
        int tile = level.map[cell];
        // Tiles 15 and 2 always qualify, and 26, 25 and 27 never do, whatever the per-cell flags
        // say.
        if (tile == 15 || tile == 2) return true;
        if (tile == 26
                || tile == 25
                || tile == 27) return false;
        return !level.solid[cell] && !level.pit[cell]
                && (level.passable[cell] || level.avoid[cell]);
    }

    /**
     * True when a terrain tile is eligible for {@link #findReachableFromDoors} floods and
     * {@link #fillUnreachedRoom} fills.
     */
    public static boolean isFillableTerrain(int terrain) {
        if (terrain == 15 || terrain == 2) return true;
        int flags = Terrain.tileFlags[terrain];
        // Needs at least one bit of 0x14 (0x04 or 0x10) and neither bit of 3. Unlike
        // isFillableCell, this also excludes tile 13.
        return (flags & 0x14) != 0
                && (flags & 3) == 0
                && terrain != 13
                && terrain != 26
                && terrain != 25
                && terrain != 27;
    }
}
