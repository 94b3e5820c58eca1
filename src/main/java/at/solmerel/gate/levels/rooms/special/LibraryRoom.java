/*
 * Lays out a locked room walled with terrain 6, lines it with terrain-3 shelves, and scatters
 * scrolls on free cells without letting any of them cut off the rest of the room. Placement keeps
 * hall.pockets, a per-cell flag array of what is reachable from the doors, and recomputes it
 * around each trial block. Items that find no cell go to hall.addItem instead, as does the closing
 * IronKey.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.scrolls.ScrollOfIdentify;
import at.solmerel.gate.items.scrolls.ScrollOfRemoveCurse;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Pockets;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.CellPredicate;

public class LibraryRoom extends FeatureRoom {

    @Override
    public final Place getPlace() {
        return Place.LIBRARY;
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall hall = createHall(level);
        FeatureRoom room = hall.room;
        Level gameLevel = hall.level;

        hall.paintWalls(6);
        hall.door.upgrade(Room.Door.Type.LOCKED);
        int w = hall.width;
        int h = hall.height;

        // A shelf wall against the far interior side.
        int bookshelfX = w - 1;
        // Taller rooms keep two rows clear at each end of the column, shorter ones one: h = 7
        // paints rows 2 to 4, and h = 6 paints rows 1 to 4.
        int bookshelfInset = h >= 7 ? 2 : 1;
        for (int row = bookshelfInset; row < h - bookshelfInset; row++) {
            hall.paintLocal(bookshelfX, row, 3);
        }

        // Shelves along the top and bottom walls.
        int centreInset = w >= 7 ? 2 : 1;
        // Same rule across the width: w = 7 gives columns 2 to 4 on row 0 and on row h - 1.
        for (int col = centreInset; col < w - centreInset; col++) {
            hall.paintLocal(col, 0, 3);
            hall.paintLocal(col, h - 1, 3);
        }

        // One to three items; the first is always an identify or remove-curse scroll.
        ArrayList<Integer> candidates = hall.findFreeCells(new CellPredicate(0, hall));
        int bookCount = Random.nextIntInRange(1, 3);
        for (int i = 0; i < bookCount; i++) {
            Item loot;
            if (i == 0) {
                loot = Random.nextInt(2) == 0 ? new ScrollOfIdentify() : new ScrollOfRemoveCurse();
            } else {
                // Half the time take a Parchment the level still has pending; when that coin fails
                // or Loot.pullItemOfClass finds none, fall back to a random scroll.
                loot = Random.nextInt(2) == 0 ? Loot.pullItemOfClass(level, Parchment.class) : null;
                if (loot == null) loot = Generator.random(Generator.Category.SCROLL);
            }

            // Use a cell only if blocking it cuts off no other reachable cell.
            boolean placed = false;
            while (!placed && !candidates.isEmpty()) {
                int idx = Hall.pickRandomCell(candidates);
                // Computed lazily and kept between attempts while still valid; a rejected attempt
                // nulls it so the next pass recomputes it from the restored map.
                if (hall.pockets == null) hall.pockets = Pockets.findReachableFromDoors(gameLevel, room);

                int before = 0;
                boolean[] snapshot = hall.pockets;
                for (boolean b : snapshot) if (b) before++;

                int savedTile = gameLevel.map[idx];
                // Tile 25 is written as a trial block so the reachability pass sees the cell as
                // occupied.
                gameLevel.map[idx] = 25;
                hall.pockets = null;
                hall.pockets = Pockets.findReachableFromDoors(gameLevel, room);

                int after = 0;
                snapshot = hall.pockets;
                for (boolean b : snapshot) if (b) after++;

                Heap drop = null;
                // Only the chosen cell itself may drop out of the reachable count: with 20
                // reachable before, 19 means nothing else was cut off, while 17 would mean two
                // other cells were sealed behind it. On success the block and the new pockets
                // stay, so later items are tested against it.
                if (after == before - 1) {
                    drop = hall.dropHeap(loot, idx, Heap.Type.HEAP);
                } else {
                    // Undo the trial block and discard the now-stale reachability so it is not
                    // reused.
                    gameLevel.map[idx] = savedTile;
                    hall.pockets = null;
                }
                placed = drop != null;
            }
            // With no acceptable cell found, the item goes to hall.addItem rather than being lost.
            if (!placed) hall.addItem(loot);
        }

        hall.addItem(new IronKey(Run.instance.depth));
    }
}
