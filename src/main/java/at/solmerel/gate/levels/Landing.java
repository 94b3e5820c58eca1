/*
 * Two static mob checks: a count of mobs within an inclusive level distance of a cell, and a test
 * for ordinary grounded hostiles.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;

import java.util.ArrayList;

public final class Landing {

    private Landing() {}

    public static int countMobsInRange(Level l, ArrayList<Mob> mobs, int cell, int range) {
        int count = 0;
        for (Mob mob : mobs) {
            // The bound is inclusive, so a mob at exactly range is counted. An empty list gives 0.
            if (l.distance(mob.pos, cell) <= range) {
                count++;
            }
        }
        return count;
    }

    public static boolean isNormalHostile(Mob m) {
        // The mob must be HOSTILE, have paralysed at 0 or below, and be none of boss, miniboss or
        // flying.
        return m.alignment == Char.Alignment.HOSTILE
                && m.paralysed <= 0
                && !Char.hasProperty(m, Char.Property.BOSS)
                && !Char.hasProperty(m, Char.Property.MINIBOSS)
                && !Char.hasProperty(m, Char.Property.FLYING);
    }
}
