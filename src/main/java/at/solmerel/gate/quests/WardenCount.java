package at.solmerel.gate.quests;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.utils.Random;

/**
 * Plans the Warden's counted floors for a run. Everything here is derived from the run seed
 * plus persisted state, never a fresh RNG roll, so it is identical on a save-reload.
 */
public final class WardenCount {

    /** Tell bits; each layout combines two distinct ones. */
    public static final int[] flags = {1, 2, 4, 8};

    public static final GateTrait[] traits = { GateTrait.HUNTED, GateTrait.GATE_BREAK };

    private WardenCount() {}

    /**
     * Plans the layout once per run from the run seed and says whether one exists.
     */
    public static boolean setupLayout() {
        // Without a gate event nothing is marked planned, so planning is retried on a later call.
        if (Run.instance.gameMode == null) return false;
        GateQuests.State st = Run.instance.quests;

        if (!st.countPlanned) {
            // Set before the checks, so a run that does not qualify is never planned again.
            st.countPlanned = true;

            // Only for guild runs once at least three runs are done.
            if (HunterProfile.isGuildRun() && HunterProfile.totalRuns() >= 3) {
                long seed = Run.instance.seed;
                // E.g. biome length 5: span 25, floors drawn from 2 to 24, rejecting 5, 10, 15 and
                // 20.
                int span = Gate.biomeLength() * 5;
                int period = Gate.biomeLength();
                java.util.Random rng = new java.util.Random(Random.mixSeed(seed + 789015L));

                int[] layout = null;
                // One run in six gets a layout.
                if (rng.nextInt(6) == 0) {
                    int phantoms = 2 + rng.nextInt(3);   // designated spots: 2-4
                    // Floors, then the marked index, then the tell bits; 3 phantoms give length 5.
                    layout = new int[phantoms + 2];      // + marked index, + tell bits

                    for (int i = 0; i < phantoms; i++) {
                        int tries = 0;
                        int floor;
                        boolean clash;
                        // Avoid multiples of the period and repeats, giving up after 200 tries.
                        do {
                            floor = 2 + rng.nextInt(span - 2);
                            clash = floor % period == 0;
                            for (int j = 0; j < i; j++) {
                                clash |= layout[j] == floor;
                            }
                        } while (clash && ++tries < 200);
                        layout[i] = floor;
                    }
                    layout[phantoms] = rng.nextInt(phantoms);
                    int a = rng.nextInt(flags.length);
                    // Adding 1 to 3 keeps b apart from a; e.g. a = 3 plus 2 gives b = 1, tells 8 |
                    // 2 = 10.
                    int b = (a + 1 + rng.nextInt(flags.length - 1)) % flags.length;
                    layout[phantoms + 1] = flags[a] | flags[b];
                }

                if (layout != null) {
                    int n = layout.length - 2;
                    st.countFloors = new int[n];
                    System.arraycopy(layout, 0, st.countFloors, 0, n);
                    st.countFalse = layout[n];
                    st.countTells = layout[n + 1];
                }
            }
        }
        // countFloors must be non-null; an empty array means no layout.
        return st.countFloors.length > 0;
    }

    /** Whether {@code index} is the marked one of the planned floors. */
    public static boolean isMarked(int index) {
        return index >= 0
                && index == Run.instance.quests.countFalse
                && Run.instance.quests.countFloors.length > 0;
    }

    /** The highest index into the planned floors. */
    public static int maxIndex() {
        return Run.instance.quests.countFloors.length - 1;
    }

    /** Which planned index, if any, is {@code floor}; -1 if none. */
    public static int indexOf(int floor) {
        // Only branch 0 has counted floors; this may plan the layout on first use.
        if (Run.instance.branch != 0 || !setupLayout()) return -1;
        for (int i = 0; i < Run.instance.quests.countFloors.length; i++) {
            if (Run.instance.quests.countFloors[i] == floor) return i;
        }
        return -1;
    }

    /**
     * Picks a text variant key from the run seed, the index and the base key; a tell variant
     * when the index is marked and shares a bit with the run's tells.
     */
    public static String pickVariantKey(int index, int bits, String base) {
        // Depends only on run seed, base and index, so a reload gives the same key: _tell_0 or
        // _tell_1, else _0 to _2.
        long r = Run.instance.seed ^ ((long) base.hashCode() * 0x9E3779B97F4A7C15L);
        java.util.Random rng = new java.util.Random(Random.mixSeed(r + (long) index * 31L));
        return isMarked(index) && (Run.instance.quests.countTells & bits) != 0
                ? (base + "_tell_" + rng.nextInt(2))
                : (base + "_" + rng.nextInt(3));
    }
}
