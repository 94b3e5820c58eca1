/*
 * Paints a room with a ring of tiles two cells out from the centre, leaving out the four corners.
 * A hidden fairy ring trap sits on the centre cell, and the centre tile is written after the trap
 * is placed.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.traps.FairyRingTrap;
import at.solmerel.gate.scenes.GameScene;

public class FairyRingRoom extends BiomeRoom {

    {
        setLimits(7, 0, 7, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 10);
        int center = centerCell(level);
        int w = level.width;
        // ring of radius 2 around the centre, corners left out
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                int ring = Math.max(Math.abs(dy), Math.abs(dx));
                // Ring cells have max(|dx|,|dy|) = 2, and the corners also have |dx|+|dy| = 4, so
                // 12 of the 16 ring cells are painted. For example, (2,1) is painted and (2,2) is
                // skipped.
                if (ring == 2 && Math.abs(dy) + Math.abs(dx) != 4) {
                    // Offsets are added to the flat index using the level width, so the ring
                    // reaches two rows and two columns away from the centre.
                    level.map[center + dx + dy * w] = 11;
                }
            }
        }
        FairyRingTrap trap = new FairyRingTrap();
        trap.visible = false;
        GameScene.addSprite(trap.sprite);
        level.placeTrap(trap, center);
        level.map[center] = 36;
        paintDoor(Room.Door.Type.REGULAR);
    }
}
