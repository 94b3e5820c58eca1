package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.actors.mobs.gate.Doppelganger;
import at.solmerel.gate.actors.mobs.gate.objects.Mirror;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;

/**
 * A hidden room with a {@link Mirror} in the centre and a {@link Doppelganger}
 * one cell below it. The room's doors are hidden.
 */
public class SecretMirrorRoom extends HiddenRoom {

    {
        setMinSizes(5, 5);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        // The doors are made hidden after the floor and walls are painted.
        paintDoor(Room.Door.Type.HIDDEN);

        Point c = this.getCenter();

        Mirror mirror = new Mirror();
        mirror.placeAt(level.indexOf(c));
        level.mobs.add(mirror);

        Doppelganger doppel = new Doppelganger();
        // Placed one row below the mirror, so the two never share a cell.
        doppel.placeAt(level.indexOf(new Point(c.x, c.y + 1)));
        level.mobs.add(doppel);
    }
}
