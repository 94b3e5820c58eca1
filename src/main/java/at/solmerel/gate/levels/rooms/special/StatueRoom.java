/*
 * Paints a room locked behind a door, lines its top and bottom rows with terrain 29, and places an
 * armed statue at the middle of the far side. An iron key for the current depth is added to the
 * room's items, so the locked door can be opened.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.common.ArmoredStatue;
import at.solmerel.gate.actors.mobs.common.Statue;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

public class StatueRoom extends FeatureRoom {

    @Override
    public final void paint(RegularLevel level) {
        Hall room = paintEntranceRink(level);

        int width = room.width;

        room.paintFloor(5);
        room.door.upgrade(Room.Door.Type.LOCKED);

        for (int i = 1; i < width; i++) {
            room.paintLocal(i, 0, 29);
            room.paintLocal(i, room.height - 1, 29);
        }

        Statue statue;
        // There is a 10% chance of an armored statue instead of a plain one.
        if (Random.nextFloat() < 0.1f) {
            statue = new ArmoredStatue();
        } else {
            statue = new Statue();
        }
        statue.equipWeapon();

        statue.placeAt(room.cellIndex(width - 1, room.halfHeight()));
        level.mobs.add(statue);

        room.addItem(new IronKey(Run.instance.depth));
    }

}
