/*
 * Paints a walled room with terrain 25 at its centre, then scatters loot over the other interior
 * cells. The interior cells are gathered once, and each loop pass takes one of them at random and
 * drops one item there. The first item comes from the armor, bracelet, artifact and wand
 * categories; each later one is gold half the time and otherwise a potion or scroll.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.Interpolator;

/**
 * Hidden offering room: terrain 25 at the centre and a few items on the floor
 * around it. The first item is armor, a ring, an artifact or a wand; the others
 * are gold, potions or scrolls.
 */
public class SecretOfferingRoom extends HiddenRoom {

    {
        setMinSizes(5, 5);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        paintDoor(Room.Door.Type.WALL);

        Point centre = this.getCenter();
        Painter.set(level, centre.x, centre.y, 25);

        // Number of items to drop, drawn from nextIntRange(2, 3).
        int blessingCount = Random.nextIntRange(2, 3);
        ArrayList<Integer> cells = new ArrayList<>();
        // Both loops run strictly between left and right and between top and bottom, so those edge
        // lines are skipped; with right = left + 4 that gives three columns, and a 5 by 5 room
        // yields 9 cells, 8 once the centre is left out.
        for (int x = left + 1; x < right; x++) {
            for (int y = top + 1; y < bottom; y++) {
                int cell = level.indexOf(x, y);
                if (cell == level.indexOf(centre)) continue;
                cells.add(cell);
            }
        }
        // Stops early once the cell list is empty, so a small room can get fewer items than
        // blessingCount.
        for (int i = 0; i < blessingCount && !cells.isEmpty(); i++) {
            int cell = Interpolator.takeRandom(cells);
            Item drop = (i == 0)
                    ? Generator.random(new Generator.Category[]{
                            Generator.Category.ARMOR,
                            Generator.Category.BRACELET,
                            Generator.Category.ARTIFACT,
                            Generator.Category.WAND
                    }[Random.nextInt(4)])
                    : (Random.nextInt(2) == 0 ? new Gold() : Generator.random(new Generator.Category[]{
                            Generator.Category.POTION,
                            Generator.Category.SCROLL
                    }[Random.nextInt(2)]));
            // Only gold has its quantity randomised here; generated items are dropped as returned.
            if (drop instanceof Gold) ((Gold) drop).randomizeQuantity();
            level.drop(cell, drop);
        }
    }
}
