/*
 * Holds the Rogue's Hot Streak buff, whose duration shrinks as its total level rises.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;

/**
 * Rogue class buffs.
 */
public class RogueArts {

    /**
     * Hot Streak: a positive, dispellable timed buff.
     */
    public static class HotStreak extends TimedBuff {
        {
            nature = Buff.Nature.POSITIVE;
            dispellable = true;
            iconIndex = 7;
            iconColor = new float[]{1.0f, 0.8f, 0.2f}; // amber
        }

        @Override
        public final float getDuration() {
            // E.g. total level 0 gives 1, level 4 gives 0.5, and level 8 or more is clamped to 0.
            return Math.max(0f, 8f - getTotalLevel()) / 8f;
        }
    }
}
