/*
 * Paints a temple. It fills one row at top+3 across the inner width and two front rows above it,
 * puts a pulpit tile in the middle of the top+3 row, and puts a chest with a weapon or bracelet in
 * the middle of the top inner row. It then tries four times to decorate free cells lower in the
 * room.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

public class TempleRoom extends BiomeRoom {

    {
        setLimits(8, 0, 8, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        // The row at top+3 is filled first, then rows top+1 and top+2, and the two fills do not
        // overlap.
        Painter.fill(level, left + 1, top + 3, width() - 2, 1, 0);
        Painter.fill(level, left + 1, top + 1, width() - 2, 2, 6);
        // The pulpit and the reliquary share the middle column, (left+right)/2.
        int pulpit = level.indexOf(new Point((left + right) / 2, top + 3));
        level.map[pulpit] = 2;
        int reliquary = level.indexOf(new Point((left + right) / 2, top + 1));
        Item shrine = Generator.random(
                Random.nextInt(2) == 0 ? Generator.Category.WEAPON : Generator.Category.BRACELET);
        level.drop(reliquary, shrine).type = Heap.Type.CHEST;
        // decorate a few free cells below the front rows
        for (int i = 0; i < 4; i++) {
            int cell = findFreeCell(level, 1);
            if (level.indexOf(new Point(level.cellToPoint(cell).x, level.cellToPoint(cell).y))
                    == pulpit || level.cellToPoint(cell).y <= top + 4) continue;
            level.map[cell] = Random.nextInt(2) == 0 ? 11 : 30;
        }
        paintDoor(Room.Door.Type.REGULAR);
    }
}
