/*
 * Paints a burial room with one heap on the centre cell and two or three risen skeletons on free
 * cells around it. Each skeleton is set to its idle mind and given a Watching buff aimed at the
 * centre. The heap is dropped before any skeleton is placed, so findFreeCell passes over the
 * centre cell.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Watching;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.RisenSkeleton;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;

public class BarrowRoom extends BiomeRoom {

    {
        setLimits(6, 0, 6, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 7);
        int center = centerCell(level);
        // On an even draw the heap holds any random gear, and otherwise a random armor.
        Gear item = Random.nextInt(2) == 0
                ? Generator.randomGear()
                : Generator.randomArmor();
        level.drop(center, item).type = Heap.Type.HEAP;
        level.map[center] = 25;

        // skeletons that keep watch over the central cell
        for (int i = 0; i < Random.nextIntRange(2, 3); i++) {
            Mob mob = new RisenSkeleton();
            placeMob(level, mob, findFreeCell(level, 1), false);
            // placeMob was called with asleep false, so this line alone decides the starting mind.
            mob.mind = mob.idleMind;
            Watching watching = Buff.getOrAttach(mob, Watching.class,
                    new ObjectFactory(10));
            // Every skeleton's Watching buff points at the same cell as the reward heap.
            watching.cell = center;
        }
        paintDoor(Room.Door.Type.REGULAR);
    }
}
