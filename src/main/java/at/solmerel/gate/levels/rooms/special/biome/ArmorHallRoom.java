/*
 * Paints a hall with three pairs of statue mobs against the side walls and a gear heap at the top
 * of the middle column, on top of a hidden wakening trap. The statues go in first, then the gear
 * is dropped, and then the trap is put on that same cell. The cell's tile is written once more
 * after the trap, and the door is painted last.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.actors.mobs.common.ArmoredStatue;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.traps.WakeningTrap;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Point;

public class ArmorHallRoom extends BiomeRoom {

    {
        setLimits(7, 0, 7, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        int spine = (left + right) / 2;
        // three pairs of statues along the side walls
        for (int i = 0; i < 3; i++) {
            // Rows start two below the top and step by a third of the height less four, but by at
            // least 1. For example, height 10 gives a step of 2 and rows top+2, top+4 and top+6,
            // while height 7 gives rows top+2 to top+4.
            int row = top + 2 + i * Math.max(1, (height() - 4) / 3);
            placeMob(level, new ArmoredStatue(), level.indexOf(new Point(left + 1, row)), false);
            placeMob(level, new ArmoredStatue(), level.indexOf(new Point(right - 1, row)), false);
        }
        int reliquary = level.indexOf(new Point(spine, top + 1));
        level.map[reliquary] = 6;
        Gear relic = Generator.randomGear();
        relic.setImbued(false);
        level.drop(reliquary, relic).type = Heap.Type.HEAP;
        // the reward itself sits on a wakening trap
        WakeningTrap trap = new WakeningTrap();
        // The trap starts hidden, and its sprite is registered with the scene before the trap goes
        // onto the level.
        trap.visible = false;
        GameScene.addSprite(trap.sprite);
        level.placeTrap(trap, reliquary);
        // This write comes after placeTrap, so it is the tile value the reliquary cell ends up
        // with.
        level.map[reliquary] = 37;
        paintDoor(Room.Door.Type.REGULAR);
    }
}
