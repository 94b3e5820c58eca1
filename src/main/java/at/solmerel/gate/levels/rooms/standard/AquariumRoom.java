/*
 * Paints a square-ish chamber with three nested insets using tiles 5, 6 and 13, then spawns one to
 * three mobs on cells of the innermost region (penguins in a frost biome, aqua drakes otherwise)
 * and places the stairs. The placement, spawn and feature checks all defer to the parent and then
 * also reject points in that innermost region. This keeps anything else the level places out of
 * the area that paint fills with mobs.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.common.AquaDrake;
import at.solmerel.gate.actors.mobs.gate.creatures.Penguin;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.utils.Point;

import java.util.ArrayList;

import unnamed.Interpolator;

public class AquariumRoom extends Chamber {

        public final int getMaxSize() {
        return 13;
    }

    @Override
    public final int getPadding() {
        return 7;
    }

    @Override
    public final float[] getSizeWeights() {
        return new float[]{6, 3, 1};
    }

    /**
     * True for points at least three tiles in from every edge, the same region that paint collects
     * as spawn cells and that matches the third inset.
     */
    public final boolean isInnerArea(Point p) {
        return p.x >= left + 3 && p.x <= right - 3
                && p.y >= top + 3 && p.y <= bottom - 3;
    }

    @Override
    public final boolean canPlaceAt(Point p, Level level) {
        return super.canPlaceAt(p, level) && !isInnerArea(p);
    }

    @Override
    public final boolean canSpawnAt(Point p, RegularLevel level) {
        return super.canSpawnAt(p, level) && !isInnerArea(p);
    }

    @Override
    public final boolean allowsFeature(Point p) {
        return super.allowsFeature(p) && !isInnerArea(p);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFill(level);
        paintInsetWalls(1, 5, level);
        paintInsetWalls(2, 6, level);
        // Insets run outermost to innermost, so each later call paints over the region left by the
        // one before it.
        paintInsetWalls(3, 13, level);
        upgradeDoors();

        // Collects the level indices of every cell in the inner region. This is the pool the mobs
        // are drawn from.
        ArrayList<Integer> spawnCells = new ArrayList<>();
        for (int i = left + 3; i <= right - 3; i++)
            for (int j = top + 3; j <= bottom - 3; j++)
                spawnCells.add(level.indexOf(i, j));

        boolean frost = GateBiome.current().isFrost();
        // Scales the mob count with the smaller side, clamped to 1..3. A 13-wide side gives
        // (13-4)/3 = 3, an 8-wide side gives 1, and a 6-wide side gives 0, which is raised to 1.
        int count = Math.max(1, Math.min(3, (Math.min(width(), height()) - 4) / 3));
        // Each chosen position is removed from the list, so the isEmpty check stops spawning once
        // every inner cell is taken.
        for (int i = 0; i < count && !spawnCells.isEmpty(); i++) {
            Mob mob = frost ? new Penguin() : new AquaDrake();
            Integer cell = Interpolator.randomElement(spawnCells);
            // cell is an Integer, so this calls remove(Object) and drops that value rather than
            // the element at that position.
            spawnCells.remove(cell);
            mob.placeAt(cell);
            level.mobs.add(mob);
        }

        placeStairs(level);
    }
}
