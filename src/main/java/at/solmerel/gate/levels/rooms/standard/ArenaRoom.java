/*
 * Paints an empty arena with one inset wall ring of tile 5 in one of four looks: plain floor, a
 * grid of tile 31 pillars, four 2x2 patches of tile 13 near the corners, or one block of tile 13
 * covering the interior. Features and specials are refused at every point, so nothing else is
 * added to this room.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;

public class ArenaRoom extends EmptyRoom {

    public enum Look { PLAIN, PILLARS, POOL, PUDDLES }

    public Look look = Look.PLAIN;

    @Override
    public final boolean allowsFeature(Point p) {
        return false;
    }

    @Override
    public final boolean allowsSpecial(Point p) {
        return false;
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFill(level);
        paintInsetWalls(1, 5, level);
        upgradeDoors();

        switch (look) {
            case PILLARS:
                // Pillars start three tiles in from the top-left edges and repeat every third
                // tile, stopping three tiles short of the right and bottom edges.
                for (int i = left + 3; i <= right - 3; i += 3)
                    for (int j = top + 3; j <= bottom - 3; j += 3)
                        Painter.set(level, i, j, 31);
                break;
            case PUDDLES:
                Painter.fill(level, left + 3, top + 3, 2, 2, 13);
                // right - 4 with width 2 makes the patch end at right - 3, mirroring the left
                // patch that starts at left + 3. The bottom patches use bottom - 4 the same way.
                Painter.fill(level, right - 4, top + 3, 2, 2, 13);
                Painter.fill(level, left + 3, bottom - 4, 2, 2, 13);
                Painter.fill(level, right - 4, bottom - 4, 2, 2, 13);
                break;
            case POOL:
                Painter.fill(level, left + 3, top + 3, width() - 6, height() - 6, 13);
                break;
            case PLAIN:
                break;
        }
        placeStairs(level);
    }
}
