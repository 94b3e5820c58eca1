/*
 * Paints a locked hall with terrain 29 on columns w-4 to w-2 of the top and bottom rows. A TOMB
 * heap holding an identified armor is dropped at the middle of the far column, and an IronKey for
 * the current depth is added.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.levels.RegularLevel;

public class CryptRoom extends FeatureRoom {

    @Override
    public final void paint(RegularLevel level) {
        Hall hall = createHall(level);
        hall.paintWalls(5);
        hall.door.upgrade(Door.Type.LOCKED);

        final int w = hall.width;
        // max(1, ...) keeps the strip off column 0 in narrow halls; width 4 gives columns 1 and 2.
        final int wMin = Math.max(1, w - 4);
        final int wMax = w - 2;
        for (int i = wMin; i <= wMax; i++) {
            hall.paintLocal(i, 0, 29);
            hall.paintLocal(i, hall.height - 1, 29);
        }

        final int gateLevel = Gate.worldIndex() + 1;
        final Armor armor = Generator.randomArmor(gateLevel);
        // Unidentified armor is uncursed and etched when it has no imbuement; all armor is then
        // marked identified and level-known.
        if (!armor.identified) {
            armor.setCursed(false);
            if (!armor.hasImbuement())
                armor.etch(Armor.Etching.random());
        }
        armor.identified = true;
        armor.levelKnown = true;
        hall.dropHeap(armor, hall.cellIndex(w - 1, hall.halfHeight()), Heap.Type.TOMB);

        hall.addItem(new IronKey(Run.instance.depth));
    }
}
