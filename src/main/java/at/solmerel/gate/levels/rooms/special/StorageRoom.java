/*
 * Paints a barricaded treasure room with three or four chests that alternate between two
 * positions. A potion of liquid flame is added as a room item, next to the barricade.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.PotionOfLiquidFlame;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

public class StorageRoom extends FeatureRoom {

    {
        set(7, 0, 7, 0);
    }

    @Override
    public final Place getPlace() {
        return Place.TREASURE;
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall room = paintEntranceRink(level);

        room.paintFloor(6);
        room.door.upgrade(Room.Door.Type.BARRICADE);

        int[] rows = {0, room.height - 1};
        int count = Random.nextIntRange(3, 4);
        boolean firstRowGold = Random.nextInt(2) == 0;
        // Chests alternate between the two values in rows and move two steps along every pair: i=0
        // and 1 use offset 1, and i=2 and 3 use offset 3. Placement stops once that offset reaches
        // the room width.
        for (int i = 0; i < count; i++) {
            int x = rows[i % 2];
            int y = (i / 2) * 2;
            int drawY = y + 1;
            if (drawY >= room.width) break;
            if (i >= 2)
                room.paintLocal(y, x, 29);
            Item item;
            // When firstRowGold is set, the first chest holds gold. Each other chest has a
            // two-in-three chance to pull an item already planned for the level, and falls back to
            // a random item when nothing is pulled.
            if (!firstRowGold || i != 0) {
                if (Random.nextInt(3) < 2)
                    item = Loot.pullItemOfClass(level, Item.class);
                else
                    item = null;
                if (item == null)
                    item = Loot.randomItem();
            } else {
                item = new Gold();
                ((Gold) item).randomizeQuantity();
            }
            room.dropHeap(item, room.cellIndex(drawY, x), Heap.Type.CHEST);
        }
        room.addItem(new PotionOfLiquidFlame());
    }
}
