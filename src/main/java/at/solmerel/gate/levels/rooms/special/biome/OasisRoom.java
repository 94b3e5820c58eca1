/*
 * Paints an oasis with an interior pattern, a 3x3 patch around the centre whose middle gets its
 * own tile, and a mana fountain object on the centre. It then makes two attempts to spawn the
 * level's regular mobs. getPlace reports WELL.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.objects.ManaFountain;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

public class OasisRoom extends BiomeRoom {

    {
        setLimits(7, 0, 7, 0);
    }

    @Override
    public final Place getPlace() {
        return Place.WELL;
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 5);
        Painter.paintInterior(level, this, 2, 10);
        int center = centerCell(level);
        int w = level.width;
        // 3x3 patch around the centre
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                // The patch is written through flat-index offsets, and the centre cell is
                // overwritten on the next line.
                level.map[center + dx + dy * w] = 13;
            }
        }
        level.map[center] = 5;
        ManaFountain fountain = new ManaFountain();
        fountain.placeAt(center);
        level.mobs.add(fountain);
        for (int i = 0; i < 2; i++) {
            Mob mob = level.createMob();
            // createMob can return null, in which case that attempt is skipped, so zero to two
            // mobs appear.
            if (mob == null) continue;
            // The fountain is already in level.mobs, so findFreeCell avoids its cell. Each mob has
            // an even chance of starting asleep.
            placeMob(level, mob, findFreeCell(level, 1), Random.nextInt(2) == 0);
        }
        paintDoor(Room.Door.Type.REGULAR);
    }
}
