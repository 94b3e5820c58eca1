/*
 * Paints a small altar room with floor and walls, a pact ritual object on the centre cell added
 * straight to the level's mobs, and a regular door. getPlace reports ALTAR.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.actors.mobs.gate.objects.RitualObject;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;

public class PactRoom extends BiomeRoom {

    {
        setLimits(5, 0, 5, 0);
    }

    @Override
    public final Place getPlace() {
        return Place.ALTAR;
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        RitualObject ritual = new RitualObject(RitualObject.Kind.PACT);
        ritual.placeAt(centerCell(level));
        level.mobs.add(ritual);
        paintDoor(Room.Door.Type.REGULAR);
    }
}
