/*
 * Paints a garden with an interior pattern and two or three strange mushroom heaps on free cells,
 * searched with margin 2. getPlace reports GARDEN.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.food.StrangeMushroom;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

public class SporeGardenRoom extends BiomeRoom {

    {
        setLimits(6, 0, 6, 0);
    }

    @Override
    public final Place getPlace() {
        return Place.GARDEN;
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 11);
        Painter.paintInterior(level, this, 2, 10);
        for (int i = 0; i < Random.nextIntRange(2, 3); i++) {
            StrangeMushroom mushroom = new StrangeMushroom();
            // Each mushroom is dropped before the next search, so the free-cell check keeps them
            // off cells already used, except when the search falls back to the centre.
            int cell = findFreeCell(level, 2);
            level.drop(cell, mushroom).type = Heap.Type.HEAP;
        }
        paintDoor(Room.Door.Type.REGULAR);
    }
}
