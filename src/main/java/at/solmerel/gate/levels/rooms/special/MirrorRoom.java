/*
 * Paints floor and walls with terrain 6, adds the mirror to level.mobs at the centre column one
 * row below top, then paints a regular door.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.actors.mobs.gate.objects.MirrorOfShadows;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;

/**
 * Room holding a {@link MirrorOfShadows}, centred one row below the top wall.
 */
public class MirrorRoom extends FeatureRoom {

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);

        Point center = getCenter();

        MirrorOfShadows mirror = new MirrorOfShadows();
        mirror.placeAt(level.indexOf(new Point(center.x, top + 1)));
        level.mobs.add(mirror);

        paintDoor(Room.Door.Type.REGULAR);
    }

}
