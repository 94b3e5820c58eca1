/*
 * Paints a hut with an interior pattern, a random potion on the cell left of the centre and a
 * strange mushroom on the cell right of it. After the pattern and the heaps, the inner cell beside
 * each door is rewritten with a fixed tile.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.food.StrangeMushroom;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;

public class WitchHutRoom extends BiomeRoom {

    {
        setLimits(7, 0, 7, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 13);
        Painter.paintInterior(level, this, 2, 7);
        int center = centerCell(level);
        // a potion left of the centre, a mushroom right of it
        Item[] stash = {Generator.random(Generator.Category.POTION),
                new StrangeMushroom()};
        // In a flat index, centre-1 and centre+1 are the horizontal neighbours on the same row,
        // and the two arrays pair up by position.
        int[] cells = {center - 1, center + 1};
        for (int i = 0; i < stash.length; i++) {
            level.drop(cells[i], stash[i]).type = Heap.Type.HEAP;
        }
        for (Room.Door door : doors.values()) {
            // This uses the same clamp as the forge room, which moves each wall door to the inner
            // cell next to it, for example (right, 4) to (right-1, 4).
            Painter.set(level,
                    Math.max(left + 1, Math.min(right - 1, door.x)),
                    Math.max(top + 1, Math.min(bottom - 1, door.y)),
                    7);
        }
        paintDoor(Room.Door.Type.REGULAR);
    }
}
