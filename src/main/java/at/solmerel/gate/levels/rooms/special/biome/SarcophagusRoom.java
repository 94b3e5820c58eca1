/*
 * Paints a tomb room with three or four tomb heaps on free inner cells, and each heap is dropped
 * before the next cell is searched.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.melee.RelicBlade;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

public class SarcophagusRoom extends BiomeRoom {

    {
        setLimits(7, 0, 7, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        for (int i = 0; i < Random.nextIntRange(3, 4); i++) {
            // Only the first heap can be a relic blade, with a one-in-three chance. Any other heap
            // has a one-in-three chance of random gear, and otherwise holds any random item.
            Item loot = (i == 0 && Random.nextInt(3) == 0)
                    ? RelicBlade.createRandom()
                    : (Random.nextInt(3) == 0 ? Generator.randomGear() : Generator.random());
            int cell = findFreeCell(level, 1);
            level.drop(cell, loot).type = Heap.Type.TOMB;
        }
        paintDoor(Room.Door.Type.REGULAR);
    }
}
