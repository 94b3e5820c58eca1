/*
 * Paints a walled room and drops a few items on interior cells whose terrain is 6 or 5. Candidate
 * cells are collected first, then each loop pass takes one at random. The first item is drawn from
 * five gear categories, and each later one is gold half the time and otherwise a potion, scroll or
 * stone.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.Interpolator;

/**
 * Hidden room with a few items on cells of terrain 6 or 5. The first item is
 * armor, a ring, an artifact, a wand or a weapon; the others are gold, potions,
 * scrolls or stones.
 */
public class SecretPlateRoom extends HiddenRoom {

    {
        setMinSizes(5, 5);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        paintDoor(Room.Door.Type.WALL);

        int lootCount = Random.nextIntRange(3, 4);

        ArrayList<Integer> cells = new ArrayList<>();
        for (int x = left + 1; x < right; x++) {
            for (int y = top + 1; y < bottom; y++) {
                int cell = level.indexOf(x, y);
                // Only terrain 6 or 5 qualifies, so an interior cell holding any other value never
                // receives loot.
                if (level.map[cell] == 6
                        || level.map[cell] == 5) {
                    cells.add(cell);
                }
            }
        }
        for (int i = 0; i < lootCount && !cells.isEmpty(); i++) {
            int cell = Interpolator.takeRandom(cells);
            // Index 0 gets the gear pick, with nextInt(5) choosing one of the five categories;
            // later indices split evenly between gold and the three consumable categories.
            Item drop = (i == 0)
                    ? Generator.random(new Generator.Category[]{
                            Generator.Category.ARMOR,
                            Generator.Category.BRACELET,
                            Generator.Category.ARTIFACT,
                            Generator.Category.WAND,
                            Generator.Category.WEAPON
                    }[Random.nextInt(5)])
                    : (Random.nextInt(2) == 0 ? new Gold() : Generator.random(new Generator.Category[]{
                            Generator.Category.POTION,
                            Generator.Category.SCROLL,
                            Generator.Category.STONE
                    }[Random.nextInt(3)]));
            // Only gold has its quantity randomised; generated items are dropped as returned.
            if (drop instanceof Gold) ((Gold) drop).randomizeQuantity();
            level.drop(cell, drop);
        }
    }
}
