package at.solmerel.gate.levels.biomes;

import at.solmerel.gate.messages.Messages;

/**
 * Picks a pair of biomes from a seed by weighted choice, in either orientation.
 */
public final class SpillOver {

    private SpillOver() {
    }

    public static final class Pair {
        public final GateBiome first;
        public final GateBiome second;

        public Pair(GateBiome first, GateBiome second) {
            this.first = first;
            this.second = second;
        }
    }

    /** Biome pairs; each is drawn with the weight at the same index in pairWeights. */
    public static final GateBiome[][] pairs = {
            {GateBiome.HILLS, GateBiome.MOUNTAIN},
            {GateBiome.FOREST, GateBiome.CORRUPTED},
            {GateBiome.FOREST, GateBiome.MUSHROOM},
            {GateBiome.JUNGLE, GateBiome.MUSHROOM},
            {GateBiome.JUNGLE, GateBiome.SWAMP},
            {GateBiome.DESERT, GateBiome.RUINS},
            {GateBiome.DESERT, GateBiome.CRYPT},
            {GateBiome.HILLS, GateBiome.CRYPT},
            {GateBiome.FROST, GateBiome.MOUNTAIN},
            {GateBiome.FROST, GateBiome.VOLCANO},
            {GateBiome.VOLCANO, GateBiome.MOUNTAIN},
            {GateBiome.CORRUPTED, GateBiome.ABYSS},
            {GateBiome.SWAMP, GateBiome.ABYSS},
            {GateBiome.RUINS, GateBiome.CORRUPTED},
    };
    /**
     * This needs one entry per row of pairs, in the same order. The weights sum to 82.
     */
    public static final int[] pairWeights = {3, 5, 7, 6, 6, 10, 3, 10, 5, 8, 5, 5, 7, 2};

    /**
     * The same seed always gives the same pair. r falls in [0, 2 * total): r / 2 walks the
     * weights, and the low bit picks the orientation. With a total of 82, r = 7 gives slot 3,
     * which passes the first pair's weight of 3 and lands on FOREST/CORRUPTED. Because r is odd,
     * CORRUPTED comes first.
     */
    public static Pair roll(long seed) {
        long z = seed ^ 0x2545F4914F6CDD1DL;
        z *= 0x9E3779B97F4A7C15L;
        z ^= z >>> 32;
        z *= 0xD6E8FEB86659FD93L;
        z ^= z >>> 29;
        int total = 0;
        for (int w : pairWeights) total += w;
        // floorMod keeps r non-negative even when the mixed value is negative.
        int r = (int) Math.floorMod(z, (long) total * 2L);
        int slot = r / 2;
        int i = 0;
        while (slot >= pairWeights[i]) slot -= pairWeights[i++];
        GateBiome[] p = pairs[i];
        return r % 2 == 0 ? new Pair(p[0], p[1]) : new Pair(p[1], p[0]);
    }

    /** Display title for a biome pair; the first biome's name alone when there is no second. */
    public static String buildTitle(GateBiome home, GateBiome gimmick) {
        // A null home yields an empty title, whatever gimmick is.
        if (home == null) return "";
        String a = home.themeName();
        if (gimmick == null) return a;
        return Messages.get(SpillOver.class, "title", a, gimmick.themeName());
    }
}
