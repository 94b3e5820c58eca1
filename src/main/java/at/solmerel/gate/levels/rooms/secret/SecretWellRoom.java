/*
 * Paints a hidden hall with a walkway from the entry side to a single well. The well is seeded as
 * WaterOfAwareness or WaterOfHealth with even odds. acceptsPoint limits door points to cells at
 * least two away from the room's corners along the edge they lie on.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.WaterOfAwareness;
import at.solmerel.gate.actors.blobs.WaterOfHealth;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

public class SecretWellRoom extends HiddenRoom {

    {
        setLimits(6, 0, 6, 0);
    }

    @Override
    public final Place getPlace() {
        return Place.WELL;
    }

    @Override
    public final boolean acceptsPoint(Point p) {
        if (super.acceptsPoint(p)) {
            if (isOnVerticalEdge(p)) {
                // On a vertical edge only y from top+2 to bottom-2 is accepted; with top 0 and
                // bottom 8, that is y 2 to 6.
                return p.y >= (top + 2) && p.y <= (bottom - 2);
            }
            else
                return p.x >= (left + 2) && p.x <= (right - 2);
        }
        return false;
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall hall = createHall(level);
        hall.paintWalls(10);

        //entry walkway
        int left = hall.width - 3;
        int right = hall.width - 2;
        // A 3x3 block of 11 is centered on the entry row starting at column width-3. The well cell
        // at width-2 is then repainted 26, and a one-row strip of 5 runs from column 0 up to the
        // block.
        hall.fillRect(left, hall.entryOffset - 1, 3, 3, 11);
        hall.paintLocal(right, hall.entryOffset, 26);
        hall.fillRect(0, hall.entryOffset, left, 1, 5);

        //well
        Class<? extends Blob> well;
        if (Random.nextInt(2) == 0) {
            well = WaterOfAwareness.class;
        } else {
            well = WaterOfHealth.class;
        }

        // Seeds an amount of 1 of the chosen blob on the well cell.
        Blob.seedOnLevel(hall.cellIndex(right, hall.entryOffset), 1, well, level);

    }
}
