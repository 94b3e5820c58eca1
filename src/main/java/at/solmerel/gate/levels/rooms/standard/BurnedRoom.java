/*
 * Paints a chamber whose blob cells are each turned, at random, into plain floor, tile 28, or a
 * burning trap in one of three states. The blob is generated without a connectivity check. Decor,
 * features and specials are refused on blob cells, and doors are only accepted where the tile one
 * step inward is 5.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.traps.BurningTrap;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

public class BurnedRoom extends BlobChamber {

    @Override
    public final float[] getSizeWeights() {
        return new float[]{8, 4, 2, 1};
    }

    @Override
    public final float getFillChance() {
        // Smaller rooms get denser blobs: width + height of 16 or less gives 1.0, 20 gives 0.88,
        // and 30 gives 0.58.
        return Math.min(1.0f, 1.48f - (width() + height()) * 0.03f);
    }

    @Override
    public final boolean canPlaceDoor(Level level, Room room, Point p, int dist) {
        // Adds to the parent's door rules that the tile one step inward from p must already be 5
        // when this check runs.
        return super.canPlaceDoor(level, room, p, dist)
                && level.map[level.indexOf(moveInward(p, 1))] == 5;
    }

    @Override
    public final int getSmoothingPasses() {
        return 2;
    }

    @Override
    public final boolean acceptsDecor(Point p) {
        return !hasCell(p.x, p.y);
    }

    @Override
    public final boolean allowsFeature(Point p) {
        return super.allowsFeature(p) && !hasCell(p.x, p.y);
    }

    @Override
    public final boolean allowsSpecial(Point p) {
        return super.allowsSpecial(p) && !hasCell(p.x, p.y);
    }

    @Override
    public final void paint(RegularLevel level) {
        carveBlob(level);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (cells[x + y * width]) {
                    int cell = level.indexOf(new Point(left + 1 + x, top + 1 + y));
                    // Each blob cell has an equal one-in-five chance of each outcome: 0 keeps the
                    // tile from carveBlob, 1 writes tile 28, 2 adds a visible active trap, 3 a
                    // hidden active trap, and 4 a visible inactive trap.
                    switch (Random.nextInt(5)) {
                        case 0:
                            break;
                        case 1:
                            level.map[cell] = 28;
                            break;
                        case 2:
                            addBurningTrap(level, cell, true, true);
                            break;
                        case 3:
                            addBurningTrap(level, cell, false, true);
                            break;
                        default:
                            addBurningTrap(level, cell, true, false);
                    }
                }
            }
        }
        placeStairs(level);
    }

    /**
     * Creates the trap, stores it in level.traps under cell, and writes the matching map tile. The
     * map tile and the trap flags must agree.
     */
    public static void addBurningTrap(RegularLevel level, int cell, boolean visible, boolean active) {
        BurningTrap t = new BurningTrap();
        t.pos = cell;
        // A trap that cannot be hidden is made visible even when visible is false.
        t.visible = visible || !t.canBeHidden;
        t.active = active;
        level.traps.put(cell, t);
        // Inactive traps get tile 38 whatever their visibility. Active traps get 36 if visible and
        // 37 if hidden.
        level.map[cell] = !active ? 38 :
                (t.visible ? 36 : 37);
    }
}
