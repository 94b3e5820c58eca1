/*
 * Paints an altar room whose entrance leads along a corridor, bordered on both sides by terrain
 * 29, to a 3x3 block of terrain 28 near the far wall. A sacrificial fire is seeded on that block.
 * paint lays out the terrain first, then seeds the fire, and only then attaches the prize from
 * createPrize, because the prize is stored on the fire blob.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.SacrificialFire;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;

public class SacrificeRoom extends FeatureRoom {

    {
        set(7, 0, 7, 0);
    }

    /**
     * Draws a weapon for the next world index. If it is not already flagged, the weapon is
     * randomized and given a random imbuement if it still lacks one. In every case it is returned
     * flagged with its level known.
     */
    public static Weapon createPrize() {
        Weapon weapon = Generator.randomWeapon(Gate.worldIndex() + 1, false);
        if (!weapon.flagged) {
            weapon.random();
            if (!weapon.hasImbuement()) {
                weapon.imbue(Weapon.Imbuement.random());
            }
        }
        weapon.flagged = true;
        weapon.levelKnown = true;
        return weapon;
    }

    @Override
    public final Place getPlace() {
        return Place.ALTAR;
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall room = paintEntranceRink(level);
        room.paintFloor(5);

        // Clamps the entry row into 1..height-2 so the border rows painted above and below it stay
        // inside the room. For example, entryOffset 0 with height 7 gives row 1.
        int entryY = Math.max(1, Math.min(room.height - 2, room.entryOffset));
        int width = room.width;
        int altarX = width - 3;

        // path from the entrance down to the row leading to the altar
        for (int y = Math.min(entryY, room.entryOffset); y <= Math.max(entryY, room.entryOffset); y++) {
            room.paintLocal(0, y, 6);
        }
        for (int x = 1; x < altarX; x++) {
            room.paintLocal(x, entryY, 6);
            if (x > 0) {
                room.paintLocal(x, entryY - 1, 29);
                room.paintLocal(x, entryY + 1, 29);
            }
        }
        room.fillRect(altarX, entryY - 1, 3, 3, 28);

        int fireX = width - 2;
        room.paintLocal(fireX, entryY, 25);

        SacrificialFire fire = (SacrificialFire) Blob.seedOnLevel(room.cellIndex(fireX, entryY), Gate.progressFraction() * 4 + 6, SacrificialFire.class, level);
        fire.prize = createPrize();
    }

}
