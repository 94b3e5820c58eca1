/*
 * Paints a room whose inner area, two cells in from every wall, becomes lake tiles recorded in
 * level.lake.cells. A chest holding a weapon or armor goes on the centre, and up to three other
 * inner cells get another tile. Each cell taken out of the lake is also removed from the lake set,
 * so the set matches the map.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

public class IceLakeRoom extends BiomeRoom {

    {
        setLimits(9, 0, 9, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 5);
        // Covers left+2 to right-2 and top+2 to bottom-2. For example, left 0 and right 8 give x
        // from 2 to 6.
        for (int x = left + 2; x <= right - 2; x++) {
            for (int y = top + 2; y <= bottom - 2; y++) {
                int cell = level.indexOf(new Point(x, y));
                level.map[cell] = 6;
                level.lake.cells.add(cell);
            }
        }
        Point center = getCenter();
        int vault = level.indexOf(center);
        level.map[vault] = 7;
        // The centre now has a different tile, so it leaves the lake set.
        level.lake.cells.remove(vault);
        Item reward = Generator.random(
                Random.nextInt(2) == 0 ? Generator.Category.WEAPON : Generator.Category.ARMOR);
        level.drop(vault, reward).type = Heap.Type.CHEST;
        // up to three cells off the centre's row and column, within 40 tries
        int planted = 0;
        for (int attempt = 0; planted < 3 && attempt < 40; attempt++) {
            int x = Random.nextIntRange(left + 2, right - 2);
            int y = Random.nextIntRange(top + 2, bottom - 2);
            // A draw on the centre's row or column is skipped but still uses one of the 40
            // attempts, so fewer than three cells may be planted.
            if (x == center.x || y == center.y) continue;
            int cell = level.indexOf(new Point(x, y));
            level.map[cell] = 29;
            level.lake.cells.remove(cell);
            planted++;
        }
        paintDoor(Room.Door.Type.REGULAR);
    }
}
