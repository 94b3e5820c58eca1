/*
 * Records a creature's kind in the bestiary, but only when it stands on a cell the level currently
 * marks visible; two fixed word lists live alongside.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.levels.Level;

public class Golden {
    public static final String[] creatureWords = {"chen", "lein", "skelett", "schwein", "tier", "gespenst", "feuer",
            "monster", "wesen", "junges", "auge", "licht"};
    public static final String[] heroWords = {"krake", "druide", "drache", "schamane", "junge", "riese", "l\u00f6we",
            "rabe", "affe", "recke"};

    /** Marks the creature's kind as discovered when it stands on a visible cell. */
    public static void recordInBestiary(GateCreature creature) {
        Level level = Run.instance.level;
        if (level == null || level.visible == null) return;
        // Returns early for a missing level, an out-of-range position or a hidden cell, so nothing
        // is marked then.
        if (creature.pos < 0 || creature.pos >= level.visible.length) return;
        if (!level.visible[creature.pos]) return;       // Only sightings count.

        Bestiary.markDiscovered(creature.getClass());
    }
}
