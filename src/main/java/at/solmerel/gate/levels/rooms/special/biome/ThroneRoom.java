/*
 * Paints a throne room with a one-cell-wide column of tiles down the middle and a plinth at its
 * top holding a relic blade set to level 2. A sleeping champion stands on the cell directly below
 * the plinth.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.actors.mobs.gate.creatures.BlackKnightChampion;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.melee.RelicBlade;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;

public class ThroneRoom extends BiomeRoom {

    {
        setLimits(8, 0, 8, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 5);
        Painter.fill(level, (left + right) / 2, top + 1, 1, height() - 2, 6);
        int plinth = level.indexOf(new Point((left + right) / 2, top + 1));
        level.map[plinth] = 25;
        Item reward = RelicBlade.createRandom();
        reward.setLevel(2);
        level.drop(plinth, reward).type = Heap.Type.HEAP;
        // The champion goes on a fixed cell one row below the plinth instead of one found by
        // findFreeCell, and it starts on sleepMind.
        placeMob(level, new BlackKnightChampion(),
                level.indexOf(new Point((left + right) / 2, top + 2)), true);
        paintDoor(Room.Door.Type.REGULAR);
    }
}
