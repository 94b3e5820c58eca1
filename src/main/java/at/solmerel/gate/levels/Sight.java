/*
 * Static helpers for the field of view: two shared cell arrays that start empty, and a pass that
 * marks the 3x3 blocks around nearby mobs as visible when the hero's EAGLE_EYE rank is high
 * enough.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.mobs.Mob;

final class Sight {

    public static boolean[] seenCells = new boolean[0];

    public static boolean[] visibleCells = new boolean[0];

    private Sight() {
    }

    public static void markVisibleMobs(Level level, Char viewer, boolean[] fieldOfView) {
        // mark special spots around mobs with eagle eye
        int distance = Run.instance.hero.skillRank(Skill.EAGLE_EYE);
        // Ranks below 3 mark nothing. From rank 3 the radius is the rank minus 1, so rank 3 marks
        // around mobs within distance 2 of the viewer.
        if (distance >= 3)
        {
        	distance-= 1;
            for (Mob mob : level.mobs) {
                if (level.distance(viewer.pos, mob.pos) <= distance)
                    markNeighbors(level, mob.pos, fieldOfView);
            }
        }
    }

    /**
     * Sets the cell and its eight neighbours in the field of view. Only the array range 0 to
     * length-1 is checked, so cells off the top or bottom of the map are skipped.
     */
    public static void markNeighbors(Level level, int cell, boolean[] fieldOfView) {
        final int[] OFFSETS = {
                0,
                -1, +1,
                -level.width, +level.width,
                -level.width - 1, -level.width + 1,
                +level.width - 1, +level.width + 1,
        };
        for (int offset : OFFSETS) {
            int neighbor = cell + offset;
            if (neighbor >= 0 && neighbor < level.length) {
                fieldOfView[neighbor] = true;
            }
        }
    }
}
