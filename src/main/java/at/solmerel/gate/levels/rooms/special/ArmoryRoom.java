/*
 * Paints a locked hall and fills three loot items, each from Loot.pickFresh with its own
 * ItemSupplier index and passed through Loot.maybeDecay. The shuffled items alternate with terrain
 * 29 down the far column. An IronKey for the current depth is added to the level.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.ItemSupplier;

public class ArmoryRoom extends FeatureRoom {

    {
        setLimits(7, 0, 7, 0);
    }

    @Override
    public final Place getPlace() {
        return Place.TREASURE;
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall hall = createHall(level);
        hall.paintWalls(5);
        hall.door.upgrade(Door.Type.LOCKED);

        final int worldIndex = Gate.worldIndex() + 1;
        final ArrayList<Item> loot = new ArrayList<>();
        Item first = Loot.pickFresh(new ItemSupplier(worldIndex, 0));
        Loot.maybeDecay(first);
        loot.add(first);
        Item second = Loot.pickFresh(new ItemSupplier(worldIndex, 1));
        Loot.maybeDecay(second);
        loot.add(second);
        Item third = Loot.pickFresh(new ItemSupplier(worldIndex, 2));
        Loot.maybeDecay(third);
        loot.add(third);
        Random.shuffle(loot);

        // Halls at least 7 tall draw spaces from nextIntRange(2, 3); shorter halls use 2.
        int spaces = hall.height >= 7 ? Random.nextIntRange(2, 3) : 2;

        int x = hall.width - 1;
        int len = spaces * 2 + 1;
        // Centers the column: height 7 with spaces 3 gives len 7 and y 0; with spaces 2, len 5 and
        // y 1.
        int y = (hall.height - len) / 2;

        for (int i = 0; i < len; i++) {
            if (i % 2 == 0) {
                hall.paintLocal(x, y + i, 29);
            } else {
                // Odd offsets take items, with i / 2 mapping 1, 3, 5 to list slots 0, 1, 2, so
                // only the first spaces entries of the shuffled list are placed.
                hall.dropAt(loot.get(i / 2), x, y + i, Heap.Type.HEAP);
            }
        }
        hall.addItem(new IronKey(Run.instance.depth));
    }
}
