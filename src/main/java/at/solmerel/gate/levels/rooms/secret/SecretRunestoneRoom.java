/*
 * Builds a hall with walls of terrain 5 and a last column of terrain 3, then lays two stones and
 * an enchanting powder, in shuffled order, down the column beside it. A liquid flame potion is
 * added through the hall afterwards.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.PotionOfLiquidFlame;
import at.solmerel.gate.items.stones.EnchantingPowder;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * Hidden room with two runestones and an {@link EnchantingPowder} laid out in a
 * column near one wall, in shuffled order, plus a {@link PotionOfLiquidFlame}.
 */
public class SecretRunestoneRoom extends HiddenRoom {

    {
        setLimits(7, 0,
                  7, 0);
    }

    @Override
    public final Place getPlace() {
        return Place.RUNES;
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall h = this.createHall(level);
        h.paintWalls(5);
        h.fillRect(h.width - 1, 0, 1, h.height, 3);

        // Rows sit a third of the way down, in the middle and two thirds down; for height 7, y1 =
        // 2 and y3 = 6 - 2 = 4.
        final int x  = h.width - 2;
        final int y1 = (h.height / 3);
        final int y2 = h.halfHeight();
        final int y3 = (h.height - 1) - (h.height / 3);

        // Terrain 6 runs from one row above y1 to one row below y3, clamped to the hall; for
        // height 7 that is rows 1 to 5.
        h.fillRect(x, Math.max(0, y1 - 1), 1, (Math.min(h.height, y3 + 2)) - Math.max(0, y1 - 1), 6);

        ArrayList<Item> items = new ArrayList<Item>();
        items.add(Generator.random(Generator.Category.STONE));
        items.add(Generator.random(Generator.Category.STONE));
        items.add(new EnchantingPowder());
        // Shuffling decides which item lands on which of the three rows.
        Random.shuffle(items);

        h.dropAt(items.get(0), x, y1, Heap.Type.HEAP);
        h.dropAt(items.get(1), x, y2, Heap.Type.HEAP);
        h.dropAt(items.get(2), x, y3, Heap.Type.HEAP);

        h.addItem(new PotionOfLiquidFlame());
    }
}
