package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.actors.mobs.common.Statue;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * Hidden ruin room: a broken ring three cells in from the walls, scattered
 * terrain, an artifact chest in the centre with gold and a scroll or potion
 * beside it, and up to two statues.
 */
public class SecretRuinRoom extends HiddenRoom {

    {
        setMinSizes(11, 11);
    }

    @Override
    public final int getMaxWidth() {
        // Max width follows max height, and max height follows max width, with neither below 13.
        return Math.max(13, maxHeight);
    }

    @Override
    public final int getMaxHeight() {
        return Math.max(13, maxWidth);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        paintDoor(Room.Door.Type.HIDDEN);

        Point c = this.getCenter();

        // Ring three cells in from the walls: about two in three cells get terrain 0,
        // except next to the centre.
        for (int x = left + 3; x <= right - 3; x++) {
            for (int y = top + 3; y <= bottom - 3; y++) {
                if ((x == left + 3 || x == right - 3 || y == top + 3 || y == bottom - 3)
                        && Random.nextInt(3) != 0
                        && Math.abs(x - c.x) > 1
                        && Math.abs(y - c.y) > 1) {
                    Painter.set(level, x, y, 0);
                }
            }
        }

        // Scatter terrain 33 and 7 over the cells that still have terrain 6.
        for (int x = left + 1; x < right; x++) {
            for (int y = top + 1; y < bottom; y++) {
                int cell = level.indexOf(x, y);
                // Cells set to 0 above are left alone.
                if (level.map[cell] != 6) continue;
                // Terrain 33 appears only on every fourth diagonal and never beside the wall ring.
                if ((x + y) % 4 == 0
                        && x > left + 1 && x < right - 1
                        && y > top + 1 && y < bottom - 1
                        && Random.nextInt(3) == 0) {
                    Painter.set(level, x, y, 33);
                } else if (Random.nextInt(4) == 0) {
                    Painter.set(level, x, y, 7);
                }
            }
        }

        // Centre: an artifact chest, with gold on one side and a scroll or potion on the other.
        Painter.set(level, c.x, c.y, 25);
        Item artifact = Generator.random(Generator.Category.ARTIFACT);
        // A null artifact leaves the centre bare. Gold and the scroll or potion are still dropped.
        if (artifact != null) {
            artifact.cursed = false;
            level.drop(level.indexOf(c), artifact).type = Heap.Type.CHEST;
        }
        // One row below the centre. The scroll or potion goes one row above.
        int goldCell = level.indexOf(c) + level.width;
        Gold gold = new Gold();
        gold.randomizeQuantity();
        level.drop(goldCell, gold);
        int scrollCell = level.indexOf(c) - level.width;
        Item scrollOrPot = (Random.nextInt(2) == 0)
                ? Generator.random(Generator.Category.SCROLL)
                : Generator.random(Generator.Category.POTION);
        level.drop(scrollCell, scrollOrPot);

        // Statues two cells diagonally off the centre, where the terrain is 6 or 7.
        int[][] corners = {
                {-2, -2},
                {2, 2}
        };
        for (int[] sc : corners) {
            int x = c.x + sc[0];
            // The same row-major index as level.cell: (c.y - 2) * width + (c.x - 2) for the first
            // corner.
            int cell = (c.y + sc[1]) * level.width + x;
            // Corners that became 0 or 33 get no statue, so zero to two statues appear.
            if (level.map[cell] == 6 || level.map[cell] == 7) {
                Statue statue = new Statue();
                statue.placeAt(cell);
                level.mobs.add(statue);
            }
        }

        // Record the interior cells.
        ArrayList<Integer> cells = new ArrayList<>();
        for (int x = left + 1; x < right; x++) {
            for (int y = top + 1; y < bottom; y++) {
                cells.add(level.indexOf(x, y));
            }
        }
        // Rebuilt on each paint. Until then the array is empty.
        interiorCells = new int[cells.size()];
        for (int i = 0; i < interiorCells.length; i++) interiorCells[i] = cells.get(i);
    }

    public int[] interiorCells = new int[0];
}
