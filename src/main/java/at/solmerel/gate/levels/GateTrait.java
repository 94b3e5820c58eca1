/*
 * Lists the traits a gate can carry. Helpers read up to three traits from settings, check whether
 * one is recorded in the run's statistics, and roll random traits by grade. A separate test
 * reports whether a level cell is open floor.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.function.IntUnaryOperator;

public enum GateTrait {

    FLOODED,
    NIGHT,
    BLOOD_MOON,
    LABYRINTH,
    TREASURE,
    GUARDED,
    SWARMING,
    VOLATILE,
    CHAMPIONS,
    STRONGER_BOSSES,
    GATE_BREAK,
    ANOMALY,
    HUNTED,
    RED_GATE;

    public static boolean isActive(GateTrait trait) {
        // Matches by enum name against the strings stored in the run's statistics.
        return Run.instance.statistics.gateTraits.contains(trait.name());
    }

    // reads at most three distinct traits from the comma-separated setting
    public static ArrayList<GateTrait> fromSettings() {
        ArrayList<GateTrait> result = new ArrayList<>();
        String raw = GateSettings.gateMarks.get();
        for (String part : raw.split(",")) {
            for (GateTrait trait : values()) {
                // A name must match exactly after trimming, case included. Unknown names are
                // skipped, duplicates are ignored, and the result keeps first-appearance order.
                if (trait.name().equals(part.trim()) && !result.contains(trait) && result.size() < 3) {
                    result.add(trait);
                }
            }
        }
        return result;
    }

    public static boolean isFreeFloor(RegularLevel level, int cell) {
        // A cell is free only on terrain 5, 6, 10 or 7 with no heap and no mob on it.
        int terrain = level.map[cell];
        if (terrain != 5 && terrain != 6
                && terrain != 10 && terrain != 7) {
            return false;
        }
        return level.heaps.get(cell) == null && level.mobs.mobAt(cell) == null;
    }

    // rolls up to two regular traits by grade, plus a small chance of a red gate
    public static ArrayList<GateTrait> rollTraits(IntUnaryOperator rng, int grade) {
        ArrayList<GateTrait> pool = new ArrayList<>();
        Collections.addAll(pool, values());

        // grade indexes both tables, so it must be 0..5. At grade 3, a roll below 55 gives one
        // trait, then a roll below 15 gives a second.
        int[] chance = {15, 25, 40, 55, 70, 85};
        int[] secondChance = {0, 0, 0, 15, 25, 40};
        int count = 0;
        if (rng.applyAsInt(100) < chance[grade]) count = 1;
        if (count == 1 && rng.applyAsInt(100) < secondChance[grade]) count = 2;

        GateTrait red = RED_GATE;
        // RED_GATE leaves the pool, so it only appears through the 3 percent roll, which needs
        // grade 1 or more, and the result can hold three traits. The rng is called in a fixed
        // order: first chance, second chance only after a first hit, the red roll, then one pick
        // per trait.
        pool.remove(red);

        ArrayList<GateTrait> out = new ArrayList<>();
        if (grade >= 1 && rng.applyAsInt(100) < 3) {
            out.add(red);
        }
        while (count-- > 0 && !pool.isEmpty()) {
            // Removing each pick keeps the traits distinct; the rng result must be below the pool
            // size to be a valid index.
            out.add(pool.remove(rng.applyAsInt(pool.size())));
        }
        return out;
    }

    public final String getName() {
        // Keys are the lowercased name, so BLOOD_MOON reads blood_moon here and blood_moon_desc
        // below.
        return Messages.get(GateTrait.class, name().toLowerCase(Locale.ROOT));
    }

    public final String getDescription() {
        return Messages.get(GateTrait.class, name().toLowerCase(Locale.ROOT) + "_desc");
    }
}
