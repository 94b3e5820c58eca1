/*
 * Maps levels to ranks through an ascending threshold table, and picks a level inside a rank's
 * band by depth.
 */
package at.solmerel.gate.actors.mobs.gate;

public final class RankLadder {

    private RankLadder() {}

    public static final int[] LEVEL_THRESHOLDS = { 1, 4, 8, 13, 19, 26 };

    public static final int LAST_INDEX = LEVEL_THRESHOLDS.length - 1;

    public static final int COUNT = LEVEL_THRESHOLDS.length;
    /**
     * Returns the highest index whose threshold is at most level. For example, level 10 gives 2 (8
     * ≤ 10 < 13), and any level below 4 gives 0.
     */
    public static int findIndex(int level) {
        int tier = 0;
        for (int i = 0; i < LAST_INDEX; i++) {
            if (level >= LEVEL_THRESHOLDS[i + 1]) tier = i + 1;
            else break;
        }
        return tier;
    }

    public static int levelFor(int minLevel) {
        // At 31 or above this returns COUNT (6), one past the last table index.
        return minLevel >= 31 ? COUNT : findIndex(minLevel);
    }

    public static int thresholdAt(int rank) {
        return LEVEL_THRESHOLDS[clampIndex(rank)];
    }

    public static int clampIndex(int rank) {
        return Math.max(0, Math.min(LAST_INDEX, rank));
    }
    /**
     * The band runs from the rank's threshold to one below the next threshold, or to 30 for the
     * last rank. Example: rank 2, depth 3, floors 5 gives lo 8, hi 12, point 8 + 5*2/5 = 10. A
     * negative delta is ignored.
     */
    public static int interpolate(int rank, int depth, int floors, int delta) {
        int lo = thresholdAt(rank);
        int ri = clampIndex(rank);
        int hi = ri >= LAST_INDEX
                ? 30 : LEVEL_THRESHOLDS[ri + 1] - 1;

        int span = Math.max(1, floors);
        int t = Math.max(1, Math.min(span, depth));
        int point = lo + ((hi - lo + 1) * (t - 1)) / span;

        return Math.max(lo, Math.min(hi, point + Math.max(0, delta)));
    }
}
