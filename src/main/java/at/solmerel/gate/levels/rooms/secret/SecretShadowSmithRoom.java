/*
 * Paints a room behind a hidden door: floor and walls first, then four Brazier mobs placed two
 * cells in from each corner and a ShadowSmith at the center. All five are added to the level's mob
 * list.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.actors.mobs.gate.ShadowSmith;
import at.solmerel.gate.actors.mobs.gate.objects.Brazier;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;

public class SecretShadowSmithRoom extends HiddenRoom {

    {
        setMinSizes(7, 7);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        paintDoor(Room.Door.Type.HIDDEN);

        // Brazier'ları köşelere yerleştir
        int[][] corners = new int[][]{
                new int[]{left + 2, top + 2},      // Sol-üst
                new int[]{right - 2, top + 2},     // Sağ-üst
                new int[]{left + 2, bottom - 2},   // Sol-alt
                new int[]{right - 2, bottom - 2},  // Sağ-alt
        };

        for (int[] co : corners) {
            Brazier br = new Brazier();
            // The cell index is row-major, x + y * level.width; on a 40-wide level, corner (12, 5)
            // becomes 12 + 5 * 40 = 212.
            br.placeAt(co[0] + co[1] * level.width);
            level.mobs.add(br);
        }

        // Odanın orta noktasına Shadow Smith yerleştir
        Point center = getCenter();
        ShadowSmith smith = new ShadowSmith();
        // The center goes through level.indexOf, while the corners use the width formula above;
        // both give a row-major index.
        smith.placeAt(level.indexOf(center));
        level.mobs.add(smith);
    }
}
