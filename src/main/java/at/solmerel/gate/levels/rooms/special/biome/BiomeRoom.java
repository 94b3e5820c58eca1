/*
 * Holds the helpers that the biome rooms share. They place a mob and add it to the level's mob
 * list, turn the room centre into a cell index, and search random inner cells for a cell with no
 * mob and no heap.
 */
package at.solmerel.gate.levels.rooms.special.biome;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;

/** Shared helpers for biome chamber paint routines. */
public abstract class BiomeRoom extends FeatureRoom {

    /**
     * The mind is switched to sleepMind only when asleep is true; otherwise the mob keeps the mind
     * it already has.
     */
    public static void placeMob(RegularLevel level, Mob mob, int cell, boolean asleep) {
        mob.placeAt(cell);
        if (asleep) mob.mind = mob.sleepMind;
        level.mobs.add(mob);
    }

    public final int centerCell(RegularLevel level) {
        return level.indexOf(getCenter());
    }

    // up to 50 random tries for a cell without mob or heap, else the centre
    public final int findFreeCell(RegularLevel level, int margin) {
        for (int attempt = 0; attempt < 50; attempt++) {
            int cell = level.indexOf(randomInnerPoint(margin));
            // A cell qualifies only if its tile has flag 4 set in Terrain.tileFlags and it holds
            // no mob and no heap.
            if ((Terrain.tileFlags[level.map[cell]] & 4) != 0
                    && level.mobs.mobAt(cell) == null
                    && level.heaps.get(cell) == null) {
                return cell;
            }
        }
        // The centre fallback is not checked, so it may already hold a mob or a heap.
        return centerCell(level);
    }
}
