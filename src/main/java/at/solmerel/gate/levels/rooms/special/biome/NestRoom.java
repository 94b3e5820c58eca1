/*
 * Paints a nest with a reward heap on the centre cell and one sleeping eagle on a free inner cell.
 * On an even draw the reward is a random relic blade, and otherwise random gear.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.actors.mobs.gate.creatures.Eagle;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.weapon.melee.RelicBlade;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

public class NestRoom extends BiomeRoom {

    {
        setLimits(6, 0, 6, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 5);
        int center = centerCell(level);
        level.map[center] = 7;
        Gear reward = Random.nextInt(2) == 0
                ? RelicBlade.createRandom()
                : Generator.randomGear();
        reward.detach();
        level.drop(center, reward).type = Heap.Type.HEAP;
        // The eagle is placed after the heap is dropped, so findFreeCell avoids the centre unless
        // it falls back to it. Passing true switches the eagle to sleepMind.
        placeMob(level, new Eagle(), findFreeCell(level, 1), true);
        paintDoor(Room.Door.Type.REGULAR);
    }
}
