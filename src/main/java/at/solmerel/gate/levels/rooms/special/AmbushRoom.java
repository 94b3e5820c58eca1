/*
 * Paints a walled room with upgraded doors. Its middle cell gets a chest holding a random weapon,
 * scroll, wand, armor or bracelet, plus a gold drop, and that cell is recorded in
 * level.features.ambushCells.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Random;

public class AmbushRoom extends FeatureRoom {

    {
        setLimits(7, 0, 7, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 5);

        upgradeDoors();

        // Integer division rounds the midpoint down: left 3 and right 10 give 6.
        int midX = (left + right) / 2;
        int midY = (top + bottom) / 2;
        int midPos = level.indexOf(midX, midY);
        Painter.set(level, midX, midY, 6);

        Generator.Category[] cats = new Generator.Category[]{
                Generator.Category.WEAPON,
                Generator.Category.SCROLL,
                Generator.Category.WAND,
                Generator.Category.ARMOR,
                Generator.Category.BRACELET
        };
        // drop returns the heap, and its type is set to CHEST.
        level.drop(midPos, Generator.random(cats[Random.nextInt(cats.length)]))
                .type = Heap.Type.CHEST;
        Gold gold = new Gold();
        gold.randomizeQuantity();
        level.drop(midPos, gold);

        level.features.ambushCells.add(midPos);
    }
}
