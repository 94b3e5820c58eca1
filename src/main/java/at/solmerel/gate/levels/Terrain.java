/*
 * Static tables and predicates for terrain tile ids. The static block fills one bitmask entry for
 * each tile id from 0 to 38 and hasFlag tests it. The other predicates check fixed lists of ids
 * and never read the bitmask.
 */
package at.solmerel.gate.levels;

public final class Terrain {

    /**
     * Holds one entry per tile id from 0 to 38. Tile 24 is not passed to any setFlags call, so its
     * flags stay 0.
     */
    public static final int[] tileFlags = new int[39];

    static {
        setFlags(34, 0, 1, 23, 17, 18);
        setFlags(98, 2);
        setFlags(42, 3, 4);
        setFlags(2, 19, 9, 29, 30, 31, 32, 33, 34, 35);
        setFlags(4, 5, 6, 7, 8, 28, 20, 21, 22, 25, 27, 38);
        setFlags(12, 10, 16);
        setFlags(44, 11, 12);
        setFlags(46, 15);
        setFlags(132, 13);
        setFlags(68, 37);
        setFlags(17, 14);
        setFlags(16, 26, 36);
    }

    private Terrain() {
    }

    /**
     * Assigns the mask instead of OR-ing it, so a later call for the same tile replaces an earlier
     * one.
     */
    public static void setFlags(int flags, int... tiles) {
        for (int t : tiles) {
            tileFlags[t] = flags;
        }
    }

    /**
     * Passes only when every bit of flag is set. For example, tile 2 has 98 and hasFlag(2, 34)
     * gives 98 & 34 == 34, which is true. A tile outside 0 to 38 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean hasFlag(int tile, int flag) {
        return (tileFlags[tile] & flag) == flag;
    }

    public static boolean isSolid(int tile) {
        return tile == 15
                || tile == 16
                || tile == 17
                || tile == 18
                || tile == 19
                || tile == 2;
    }

    /**
     * Besides its own list, this also counts chasm edge tiles 36 to 38 by calling isChasmEdge.
     */
    public static boolean isHazardous(int tile) {
        return tile == 5
                || tile == 6
                || tile == 7
                || tile == 8
                || tile == 10
                || tile == 11
                || tile == 12
                || tile == 13
                || tile == 28
                || tile == 16
                || tile == 15
                || tile == 20
                || tile == 21
                || tile == 22
                || tile == 27
                || tile == 25
                || isChasmEdge(tile);
    }

    public static boolean isFloor(int tile) {
        return tile == 0 || tile == 1 || tile == 23;
    }

    public static boolean isStairs(int terrain) {
        return terrain == 20 || terrain == 21 || terrain == 22;
    }

    public static boolean isChasmEdge(int terrain) {
        return terrain == 36
                || terrain == 37
                || terrain == 38;
    }
}
