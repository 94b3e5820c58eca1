/*
 * Paints a plain-doored room walled with terrain 5, with a terrain-6 patch in the middle, terrain
 * 10 in the four corners and terrain 26 at the exact centre, then seeds one of two water blobs on
 * that centre cell.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.WaterOfAwareness;
import at.solmerel.gate.actors.blobs.WaterOfHealth;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

public class MagicWellRoom extends FeatureRoom {

    @Override
    public final Place getPlace() {
        return Place.WELL;
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall hall = createHall(level);
        int w = hall.height;
        int i = hall.width;

        hall.paintWalls(5);
        hall.door.upgrade(Room.Door.Type.REGULAR);

        int midX = hall.halfWidth();
        int midY = hall.halfHeight();

        // 3×3 patch around the centre.
        hall.fillRect(midX - 1, midY - 1, 3, 3, 6);

        // The four corners.
        for (int x = 0; x < i; x += i - 1) {
            for (int y = 0; y < w; y += w - 1) {
                hall.paintLocal(x, y, 10);
            }
        }

        hall.paintLocal(midX, midY, 26);

        Class blobClass = Random.nextInt(2) == 0
                ? WaterOfAwareness.class
                : WaterOfHealth.class;
        Blob.seedOnLevel(hall.cellIndex(midX, midY), 1, blobClass, level);
    }
}
