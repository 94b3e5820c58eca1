/*
 * Places mobs in one RegularLevel. The constructor snapshots walkableMask once, and isValidCell
 * uses that snapshot, so later map changes are not seen. Callers list rooms, pick random inner
 * cells tested by a Test, and place mobs with placeMob, or check a given cell with canPlaceMob.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

final class Population {

    public final RegularLevel level;
    /**
     * Captured once at construction and never recomputed.
     */
    public final boolean[] openCells;

    public Population(RegularLevel level) {
        this.level = level;
        this.openCells = level.walkableMask();
    }

    public interface Test {
        /**
         * The caller's acceptance rule for a candidate cell in pickCell.
         */
        boolean accepts(int cell);
    }

    public final int pickCell(ArrayList<Room> pool, int iterations, Test test) {
        // Each try picks a random room and a random randomInnerPoint(1) in it. An empty pool, zero
        // iterations or no accepted cell gives -1.
        if (pool.isEmpty()) return -1;
        for (int i = 0; i < iterations; i++) {
            Room room = Random.pickRandom(pool);
            int cell = level.indexOf(room.randomInnerPoint(1));
            if (test.accepts(cell)) {
                return cell;
            }
        }
        return -1;
    }

    public final boolean isValidCell(int cell) {
        // The cell must be above 0 and below length, open in the snapshot, passable, not a pit,
        // and free of mobs and heaps.
        return cell > 0
                && cell < level.length
                && openCells[cell]
                && level.passable[cell]
                && !level.pit[cell]
                && level.mobs.mobAt(cell) == null
                && level.heaps.get(cell) == null;
    }

    public final boolean isValidFloorCell(int cell) {
        // Also requires terrain code 5.
        return isValidCell(cell)
                && level.map[cell] == 5;
    }

    public final ArrayList<Room> listRooms(boolean traversable, boolean includeSpecial) {
        ArrayList<Room> result = new ArrayList<>();
        // The collectChambers result is cast to ArrayList<Room>. Special rooms are dropped unless
        // includeSpecial is set.
        for (Room room : (ArrayList<Room>) level.collectChambers(traversable)) {
            if (includeSpecial || !room.isSpecial()) {
                result.add(room);
            }
        }
        return result;
    }

    public final boolean placeMob(Mob mob, Room room) {
        // Makes up to 30 random tries. On false the mob is not placed and not added to the level.
        for (int i = 0; i < 30; i++) {
            Point p = room.randomInnerPoint(1);
            int cell = level.indexOf(p);

            boolean flies = Char.hasProperty(mob, Char.Property.FLYING);
            // Besides isValidCell, the cell must not be the exit or hold a plant or trap. A flying
            // mob may not land on a pit, and an underground mob needs a spawnable cell. The room
            // must also accept the point.
            if (isValidCell(cell)
                    && cell != level.exit()
                    && level.plants.get(cell) == null
                    && level.traps.get(cell) == null
                    && !(flies && level.pit[cell])
                    && !(Char.hasProperty(mob, Char.Property.UNDERGROUND)
                        && !level.spawnable[cell])
                    && room.canPlaceAt(level.cellToPoint(cell), level)) {

                // placeAt runs before the add because MobSet.add indexes occupancy at mob.pos.
                mob.placeAt(cell);
                level.mobs.add(mob);
                // A GateCreature is told about the level only after it is in the mob set.
                if (mob instanceof GateCreature) {
                    ((GateCreature) mob).onLevelEntered(level);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same cell checks as placeMob for one given cell, except the flying pit check, and
     * takes the room from roomAt. A null room returns false.
     */
    public final boolean canPlaceMob(Mob mob, int cell) {
        if (!isValidCell(cell)) return false;
        if (cell == level.exit()) return false;
        if (level.plants.get(cell) != null) return false;
        if (level.traps.get(cell) != null) return false;
        if (Char.hasProperty(mob, Char.Property.UNDERGROUND) && !level.spawnable[cell])
            return false;
        Room room = level.roomAt(cell);
        return room != null && room.canPlaceAt(level.cellToPoint(cell), level);
    }
}
