/*
 * Paints a locked hall with a 3x3 block of 5 near one corner. Two crystal chests sit on the middle
 * column of the top and bottom rows, filled from consecutive entries of lootCategories. One time
 * in ten, the bottom chest is replaced by a crystal Mimic that carries the loot. An IronKey and a
 * CrystalKey for the current depth are added.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.common.Mimic;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.keys.CrystalKey;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.utils.Random;

public class CrystalVaultRoom extends FeatureRoom {

    {
        setLimits(7, 7, 7, 7);
    }

    @Override
    public final Place getPlace() {
        return Place.TREASURE;
    }

    public final static Generator.Category []lootCategories = new Generator.Category[]{
            Generator.Category.ARMOR,
            Generator.Category.WAND,
            Generator.Category.BRACELET
    };

    @Override
    public final void paint(RegularLevel level) {
        Hall hall = createHall(level);
        hall.paintWalls(6);
        hall.door.upgrade(Door.Type.LOCKED);

        hall.fillRect(1, 1, 3, 3, 5);

        // floorMod stays in 0..2 even for negative sums: seed -7 at depth 3 gives floorMod(-4, 3)
        // = 2, so the top row gets BRACELET and the bottom ARMOR.
        int lootIndex = (int) Math.floorMod(Run.instance.seed + Run.instance.depth, 3L);

        int x = hall.halfWidth();
        int[] ys = {0, hall.height - 1};

        final boolean doMimic = Random.nextInt(10) == 0;

        for (int i = 0; i < ys.length; i++) {
            int categoryIndex = (lootIndex + i) % lootCategories.length;
            Item loot = Generator.random(lootCategories[categoryIndex]);

            // Both rows get 29 just right of the loot cell, whether a chest or a mimic follows.
            hall.paintLocal(x + 1, ys[i], 29);
            if (i == 1 && doMimic) {
                //place mimic
                hall.paintLocal(x, ys[i], 25);
                Mimic m = Mimic.create(hall.cellIndex(x, ys[i]), Mimic.Kind.CRYSTAL, loot);
                level.mobs.add(m);
            } else {
                hall.dropAt(loot, x, ys[i], Heap.Type.CRYSTAL_CHEST);
            }
        }

        hall.addItem(new IronKey(Run.instance.depth));
        hall.addItem(new CrystalKey(Run.instance.depth));
    }
}
