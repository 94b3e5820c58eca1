/*
 * Door-relative coordinate frame over a FeatureRoom's interior. The "along" axis runs from the
 * door wall into the room and the "across" axis runs parallel to that wall, so painters can write
 * one layout that works for any door side. Painting, item and trap helpers write straight into the
 * level. Every terrain or trap change clears the cached reachability map, which findFreeCells
 * rebuilds on demand.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Pockets;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.function.IntPredicate;

import unnamed.Interpolator;

public final class Hall {

    public final Level level;
    public final FeatureRoom room;
    public final Room.Door door;
    public final int width;
    public final int height;
    /**
     * 0 = door on the left wall, 1 = right, 2 = top, anything else is treated as the bottom. The
     * checks run in that order.
     */
    public final int side;

    /**
     * Indexed by level cell. null means stale; findFreeCells recomputes it lazily.
     */
    public boolean[] pockets;

    /**
     * Across coordinate of the door. For a door on the left wall at y = top+3 this is 2, and
     * pointAt(0, 2) is the cell just inside the door.
     */
    public final int entryOffset;

    public Hall(Level level, FeatureRoom room, Room.Door door) {
        this.level = level;
        this.room = room;
        this.door = door;

        if (door.x == room.left)            side = 0;
        else if (door.x == room.right)      side = 1;
        else if (door.y == room.top)        side = 2;
        else                                side = 3;

        boolean horizont = side == 0 || side == 1;

        // Subtracting 2 strips both walls. width counts interior cells moving away from the door
        // wall; height counts them along it.
        width  = (horizont ? room.width() : room.height()) - 2;
        height = (horizont ? room.height() : room.width()) - 2;

        entryOffset = horizont ? (door.y - room.top  - 1) : (door.x - room.left - 1);
    }

    // ── Bounds ─────────────────────────────────────────────────────────────

    public boolean inBounds(int alongDoor, int acrossDoor) {
        return alongDoor >= 0 && alongDoor < width && acrossDoor >= 0 && acrossDoor < height;
    }

    /**
     * Index of the middle cell, rounding down for even sizes: both 5 and 6 give 2.
     */
    public int halfWidth()  { return (width - 1) / 2; }
    public int halfHeight() { return (height - 1) / 2; }

    // ── Coordinate mapping ──────────────────────────────────────────────────

    public Point pointAt(int alongDoor, int acrossDoor) {
        // Along 0 is always the row or column beside the door wall. Sides 1 and 3 therefore count
        // inward from the right or bottom wall, while across still runs from top or left.
        return switch (side) {
            case 0 -> new Point(room.left + 1 + alongDoor, room.top    + 1 + acrossDoor);
            case 1 -> new Point(room.right - 1 - alongDoor, room.top   + 1 + acrossDoor);
            case 2 -> new Point(room.left + 1 + acrossDoor, room.top   + 1 + alongDoor);
            default -> new Point(room.left + 1 + acrossDoor, room.bottom - 1 - alongDoor);
        };
    }

    public int cellIndex(int alongDoor, int acrossDoor) {
        return level.indexOf(pointAt(alongDoor, acrossDoor));
    }

    /**
     * Ignores orientation and lists every cell strictly inside the walls, row by row.
     */
    public ArrayList<Integer> interiorCells() {
        ArrayList<Integer> cells = new ArrayList<>();
        for (int y = room.top + 1; y < room.bottom; y++)
            for (int x = room.left + 1; x < room.right; x++)
                cells.add(level.indexOf(x, y));
        return cells;
    }

    /**
     * Despite the name, this is the cell just inside the door: along 0 at the door's across
     * offset.
     */
    public int centerCell() {
        return cellIndex(0, entryOffset);
    }

    /**
     * Inverse of pointAt's along component for a level cell; lateralOffset below is the inverse of
     * its across component.
     */
    public int distanceFromDoor(int cell) {
        Point p = level.cellToPoint(cell);
        return switch (side) {
            case 0 -> p.x - room.left - 1;
            case 1 -> room.right - 1 - p.x;
            case 2 -> p.y - room.top - 1;
            default -> room.bottom - 1 - p.y;
        };
    }

    public int lateralOffset(int cell) {
        Point p = level.cellToPoint(cell);
        return (side == 0 || side == 1) ? (p.y - room.top - 1) : (p.x - room.left - 1);
    }

    // ── Painting ────────────────────────────────────────────────────────────

    public void paintLocal(int alongDoor, int acrossDoor, int terrain) {
        // Out-of-frame coordinates are silently skipped, so fillRect may overhang the interior.
        if (inBounds(alongDoor, acrossDoor)) setCell(cellIndex(alongDoor, acrossDoor), terrain);
    }

    public void fillRect(int originAlong, int originAcross, int sizeAlong, int sizeAcross, int terrain) {
        for (int i = originAlong; i < originAlong + sizeAlong; i++)
            for (int j = originAcross; j < originAcross + sizeAcross; j++)
                paintLocal(i, j, terrain);
    }

    /** The whole inside of the room becomes one terrain. */
    public void paintFloor(int terrain) {
        fillRect(0, 0, width, height, terrain);
    }

    /**
     * Any reachability computed before repainting no longer holds, hence the cache reset.
     */
    public void paintWalls(int interiorTerrain) {
        Painter.clearRoom(level, room, 0);
        Painter.paintWalls(level, room, 1, interiorTerrain);
        pockets = null;
    }

    public void setCell(int cell, int terrain) {
        level.map[cell] = terrain;
        // Traps survive only under terrain that isChasmEdge accepts; other terrain clears the trap
        // on that cell.
        if (!Terrain.isChasmEdge(terrain)) level.traps.removeAt(cell);
        pockets = null;
    }

    // ── Heap / item helpers ─────────────────────────────────────────────────

    public void dropAt(Item item, int alongDoor, int acrossDoor, Heap.Type type) {
        // The floor under the heap is set to terrain 25 before the drop.
        paintLocal(alongDoor, acrossDoor, 25);
        dropHeap(item, cellIndex(alongDoor, acrossDoor), type);
    }

    public Heap dropHeap(Item item, int cell, Heap.Type type) {
        Heap heap = level.drop(cell, item);
        heap.type = type;
        return heap;
    }

    public void dropItem(int cell, Item item) {
        level.drop(cell, item);
    }

    public void addItem(Item item) {
        level.addItem(item);
    }

    // ── Traps ───────────────────────────────────────────────────────────────

    public void placeTrap(int cell, Class<? extends Trap> trapClass, boolean revealed) {
        Trap trap = (Trap) Reflection.newInstance(trapClass);
        trap.pos = cell;
        // Traps that cannot be hidden are visible regardless of the flag, and the map tile is
        // chosen from that visibility.
        trap.visible = revealed || !trap.canBeHidden;
        level.traps.put(cell, trap);
        level.map[cell] = trap.visible ? 36 : 37;
        pockets = null;
    }

    // ── Queries ─────────────────────────────────────────────────────────────

    public ArrayList<Integer> findFreeCells(IntPredicate filter) {
        ArrayList<Integer> valid = new ArrayList<>();
        if (pockets == null) {
            // Computed once and reused until a paint or trap call clears it.
            pockets = Pockets.findReachableFromDoors(level, room);
        }
        boolean[] reachable = pockets;
        int center = centerCell();
        for (int cell : interiorCells()) {
            if (cell == center) continue;
            // Cells the door cannot reach are never offered, so rewards are not walled off.
            if (!reachable[cell]) continue;
            int t = level.map[cell];
            if (t == 5 || t == 6
                || t == 7 || t == 10
                || t == 11 || t == 28) {
                // Beyond the terrain whitelist, a cell must hold no heap, mob or plant and must
                // pass the caller's filter.
                if (level.heaps.get(cell) == null
                    && level.mobs.mobAt(cell) == null
                    && level.plants.get(cell) == null
                    && filter.test(cell)) {
                    valid.add(cell);
                }
            }
        }
        return valid;
    }

    public static int pickRandomCell(ArrayList<Integer> cells) {
        // Every caller checks that the list is non-empty first; the cell is taken from it, so the
        // callers' cells run out (PoolRoom's drakes, LibraryRoom's rejected shelf cells).
        return Interpolator.takeRandom(cells);
    }
}
