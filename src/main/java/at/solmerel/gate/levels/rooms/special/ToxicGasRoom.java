/*
 * Paints an unlocked room whose right half is flooded with toxic gas and studded with vents. Gold
 * is scattered as loot: the farthest pick is a doubled-gold skeleton heap, and up to two others
 * are gold chests. A potion of purity is added as a room item.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Still;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.potions.PotionOfPurity;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.traps.Trap;

import java.util.ArrayList;

import unnamed.CellEffectWithState;
import unnamed.CellFilter;

public class ToxicGasRoom extends FeatureRoom {

    {
        set(7, 0, 7, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall room = paintEntranceRink(level);

        Level room_level = room.level;

        int room_height = room.height;

        room.paintFloor(5);
        room.door.upgrade(Room.Door.Type.UNLOCKED);

        int room_width = room.width;
        int room_width_half = room_width / 2;

        room.paintLocal(room.halfWidth(), room.halfHeight(), 29);

        //ToxicTraps
        ArrayList<Integer> trapPool = new ArrayList<>();
        // Trap candidates are the interior cells of the right half that still hold terrain 5 after
        // painting.
        for (int x = Math.max(room_width_half, 1); x < room_width - 1; x++) {
            for (int y = 1; y < room_height - 1; y++) {
                if (room_level.map[room.cellIndex(x, y)] == 5) {
                    trapPool.add(room.cellIndex(x, y));
                }
            }
        }
        int maxTraps = Math.min(room_width, room_height);
        // Places at most min(width, height) vents. Each one gets terrain 38, a ToxicVent trap, and
        // a 12-unit gas seed.
        while (maxTraps > 0 && !trapPool.isEmpty()) {
            int pos = Hall.pickRandomCell(trapPool);
            room.setCell(pos, 38);
            level.placeTrap(new ToxicVent(), pos);
            Blob.seedOnLevel(pos, 12, ToxicGasSeed.class, level);
            maxTraps--;
        }

        // Seeds 30 units of toxic gas over every right-half cell except those with terrain 29.
        for (int x = room_width_half; x < room_width; x++) {
            for (int y = 0; y < room_height; y++) {
                if (room_level.map[room.cellIndex(x, y)] != 29) {
                    Blob.seedOnLevel(room.cellIndex(x, y), 30, ToxicGas.class, level);
                }
            }
        }

        ArrayList<Integer> free = room.findFreeCells(new CellFilter(level, room, room_width_half));

        ArrayList<Integer> positions = new ArrayList<>();
        // Up to eight candidate loot cells are drawn from the filtered free cells.
        int select = 8;
        while (select > 0 && !free.isEmpty()) {
            positions.add(Hall.pickRandomCell(free));
            select--;
        }

        if (!positions.isEmpty()) {
            int furthestfromStart = positions.get(0);
            for (int p : positions) {
                if (level.distance(room.centerCell(), p)
                        > level.distance(room.centerCell(), furthestfromStart))
                    furthestfromStart = p;
            }
            // The Integer cast makes remove drop this value, not the element at that index.
            positions.remove((Integer) furthestfromStart);
            Gold gold = new Gold();
            gold.randomizeQuantity();
            // Doubling makes the farthest, most dangerous heap the richest.
            gold.quantity *= 2;
            room.dropHeap(gold, furthestfromStart, Heap.Type.SKELETON);
            select = 2;
            while (select > 0 && !positions.isEmpty()) {
                gold = new Gold();
                gold.randomizeQuantity();
                room.dropHeap(gold, Hall.pickRandomCell(positions), Heap.Type.CHEST);
                select--;
            }
        }
        room.addItem(new PotionOfPurity());
    }

    /**
     * Stays visible, cannot be hidden, and remains armed after it fires.
     */
    public static class ToxicVent extends Trap {

        {
            color = 8;
            shape = 2;
            visible = true;
            canBeHidden = false;
            disarmedByActivation = false;
        }

        /** The vent puffs toxic gas each time something steps on it. */
        @Override
        public void activate() {
            at.solmerel.gate.actors.blobs.Blob.seed(pos, 15, at.solmerel.gate.actors.blobs.ToxicGas.class);
        }

    }

    /**
     * Delegates each tick's cell update to a state-holding effect bound to the run's current level
     * and the given cells.
     */
    public static class ToxicGasSeed extends Still {
        @Override
        public final void affectCells(int[] cells) {
            Level currentLevel = Run.instance.level;
            this.forEachActiveCell(cells, new CellEffectWithState(2, currentLevel, cells));
        }

    }

}
