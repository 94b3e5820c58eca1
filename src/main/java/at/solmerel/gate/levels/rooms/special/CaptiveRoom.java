/*
 * Paints a walled room with a captive Bandit at its center, set as a bystander with its idle mind,
 * and a regular door.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.creatures.Bandit;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.utils.Point;

public class CaptiveRoom extends FeatureRoom {

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 5);
        Point c = getCenter();

        Bandit ban = new Bandit();
        ban.captive = true;
        ban.alignment = Char.Alignment.BYSTANDER;
        // The bandit's own idleMind is assigned, so it starts idle.
        ban.mind = ban.idleMind;
        ban.placeAt(level.indexOf(c));
        level.mobs.add(ban);

        paintDoor(Door.Type.REGULAR);
    }
}
