/*
 * Paints a forge with floor, walls and an interior pattern, and puts a forge ritual object on the
 * centre cell. After the interior is painted, the inner cell beside each door is rewritten, so the
 * doorway cells keep that tile whatever the pattern put there. getPlace reports FORGE.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.actors.mobs.gate.objects.RitualObject;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;

public class ForgeRoom extends BiomeRoom {

    {
        setLimits(7, 0, 7, 0);
    }

    @Override
    public final Place getPlace() {
        return Place.FORGE;
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 13);
        Painter.paintInterior(level, this, 2, 6);
        RitualObject ritual = new RitualObject(RitualObject.Kind.FORGE);
        ritual.placeAt(centerCell(level));
        // The ritual object is added to level.mobs directly rather than through placeMob, so its
        // mind is left unchanged.
        level.mobs.add(ritual);
        // clear the cell just inside each door
        for (Room.Door door : doors.values()) {
            Point point = door;
            // Clamping x to left+1..right-1 and y to top+1..bottom-1 moves a door on a wall to the
            // inner cell next to it. For example, a door at (left, 5) maps to (left+1, 5).
            Painter.set(level,
                    Math.max(left + 1, Math.min(right - 1, point.x)),
                    Math.max(top + 1, Math.min(bottom - 1, point.y)),
                    6);
        }
        paintDoor(Room.Door.Type.REGULAR);
    }
}
