/*
 * Builds the bestiary text for a mob class, revealing more as its kill count climbs. tierOf maps
 * kills through THRESHOLDS onto tiers 0 to 3. buildEntry creates the mob by reflection, then adds
 * a combat profile from tier 1, abilities and resistances from tier 2 and habitats from tier 3.
 * Below each tier it prints how many kills are still missing. Mob creation and damage sampling run
 * with depth forced to 1, E-rank mode and a separate random stream, and the real run state is
 * restored afterwards. joinNames uses elementTable to merge status and effect classes into element
 * labels.
 */
package at.solmerel.gate.journal;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Electricity;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.blobs.Freezing;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.AllyBuff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Corrosion;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.buffs.Ooze;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.weapon.enchantments.Blazing;
import at.solmerel.gate.items.weapon.enchantments.Grim;
import at.solmerel.gate.items.weapon.enchantments.Shocking;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.traps.GrimTrap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.Random;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Pure study logic of the Bestiarium's research tree: tiers, study texts, and the per-class
 * Bestiary entry.
 */
public final class Study {
    private Study() {}

    /**
     * Names land in a TreeSet, so the result is sorted and free of duplicates. For example,
     * Burning and Blazing both become the single fire label.
     */
    public static String joinNames(HashSet<Class> classes) {
        TreeSet<String> names = new TreeSet<>();
        for (Class c : classes) {
            // Whole elemental categories instead of individual status names.
            String label = null;
            // Seven is the row count of elementTable and must grow with it. The first matching row
            // wins, and subclasses match too.
            for (int i = 0; i < 7 && label == null; i++)
                for (int j = 1; j < elementTable[i].length && label == null; j++)
                    if (((Class<?>) elementTable[i][j]).isAssignableFrom(c))
                        label = Messages.text(Study.class, "el_" + elementTable[i][0]);
            if (label == null) {
                String n = Messages.find(c, "name");
                // Names that are missing, empty or still contain a % placeholder are dropped.
                label = n == null || n.isEmpty() || n.contains("%")
                        ? null : Messages.strip(n);
            }
            if (label != null) names.add(label);
        }
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(n);
        }
        return sb.toString();
    }

    public static String buildEntry(Class<?> cls) {
        Mob mob = null;

        // Instantiate the mob under a fixed run state (depth 1, E-rank) and a separate random stream.
        int savedDepth = Run.instance.depth;
        Gate.GameMode gateMode = Run.instance.gameMode;
        Random.pushStream();
        try {
            Run.instance.depth = 1;
            Run.instance.gameMode = Gate.GameMode.ERANK;
            // Needs a no-argument constructor, which may be private. Any failure leaves mob null.
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object o = constructor.newInstance();
            if (o instanceof Mob) mob = (Mob) o;
        } catch (Throwable ignored) {
            // kein Bestiary-Eintrag
        } finally {
            Random.popStream();
            Run.instance.depth = savedDepth;
            Run.instance.gameMode = gateMode;
        }
        // Non-mob classes and mobs that aren't recruitable get an empty entry.
        if (mob == null || !mob.isRecruitable()) return "";

        int kills = BestiaryRecord.killsOf(cls);
        int tier = tierOf(kills);
        // The title shows the current tier out of three, the length of THRESHOLDS.
        StringBuilder sb = new StringBuilder(Messages.text(Study.class, "title", tier, THRESHOLDS.length));
        sb.append("\n");

        if (tier >= 1) {
            // damage averaged over 32 rolls, under the same fixed run state as above
            int profileDepth = Run.instance.depth;
            Gate.GameMode profileMode = Run.instance.gameMode;
            Random.pushStream();
            int avgDamage;
            int toHit = 0;
            try {
                Run.instance.depth = 1;
                Run.instance.gameMode = Gate.GameMode.ERANK;
                long total = 0L;
                // The average of 32 rolls is rounded, e.g. a total of 100 gives 3.125, shown as 3.
                for (int i = 0; i < 32; i++) total += mob.damageRoll();
                avgDamage = Math.round(total / 32f);
                try {
                    // If attackSkill throws, toHit stays 0 and the damage average is kept.
                    toHit = mob.attackSkill(null);
                } catch (Throwable ignored) {
                }
            } catch (Throwable ignored) {
                // The catch swallows every Throwable, so the pop and restore lines below always
                // run.
                avgDamage = 0;
            }
            Random.popStream();
            Run.instance.depth = profileDepth;
            Run.instance.gameMode = profileMode;
            sb.append(Messages.text(Study.class, "profile", mob.name(), avgDamage, mob.retaliation, toHit));
        } else {
            // At tier 0 this is the number of kills left until tier 1, e.g. 3 kills show 5 - 3 =
            // 2.
            sb.append(Messages.text(Study.class, "profile_unknown", kills >= 100 ? 0 : THRESHOLDS[tier] - kills));
        }
        sb.append("\n");
        // Below tier 2 this shows the kills still needed, e.g. 10 kills at tier 1 show 25 - 10 =
        // 15.
        sb.append(tier >= 2 ? abilityText(mob) : Messages.text(Study.class, "ability_unknown",
                kills >= 100 ? 0 : THRESHOLDS[tier] - kills));
        // Mechanic resistances sit next to the abilities - same study step.
        if (tier >= 2) {
            String resists = resistText(mob);
            if (!resists.isEmpty()) sb.append("\n").append(resists);
        }
        sb.append("\n");
        sb.append(tier >= 3 ? habitatText(cls)
                : Messages.text(Study.class, "habitat_unknown",
                        kills >= 100 ? 0 : THRESHOLDS[tier] - kills));
        return sb.toString();
    }

    /** Stufe (0..3) für eine Zahl erlegter Exemplare. */
    public static int tierOf(int kills) {
        // Counts the thresholds reached: 4 kills give 0, 5 give 1, 25 give 2, and 100 or more give
        // 3.
        int tier = 0;
        while (tier < THRESHOLDS.length && kills >= THRESHOLDS[tier]) tier++;

        return tier;
    }

    public static int tierOfClass(Class<?> cls) {
        return tierOf(BestiaryRecord.killsOf(cls));
    }

    // kill counts starting research tiers 1/2/3
    public static final int[] THRESHOLDS = {5, 25, 100};
    /**
     * One entry for each tier 0 to 3 that tierOf can return.
     */
    public static final float[] TIER_BONUS = {0.0F, 0.01F, 0.02F, 0.04F};

    /**
     * Column 0 is the message key suffix after "el_"; every later column is a class that maps to
     * that element.
     */
    public static final Object[][] elementTable = {
            {"fire", Burning.class, Blazing.class, Fire.class},
            {"frost", Frost.class, Chill.class, Freezing.class},
            {"lightning", Electricity.class, Shocking.class},
            {"poison", Poison.class, ToxicGas.class},
            {"acid", Corrosion.class, Ooze.class},
            {"death", Grim.class, GrimTrap.class},
            {"sway", AllyBuff.class},
    };

    /** Lists the mob's resistances, immunities and weaknesses, one line each. */
    public static String resistText(Mob mob) {
        ArrayList<String> lines = new ArrayList<>();
        String part;
        if (!(part = joinNames(mob.resistances)).isEmpty())
            lines.add(Messages.text(Study.class, "resists", part));
        if (!(part = joinNames(mob.immunities)).isEmpty())
            lines.add(Messages.text(Study.class, "immune", part));
        if (!(part = joinNames(mob.weaknesses())).isEmpty())
            lines.add(Messages.text(Study.class, "weak", part, Math.round(25)));
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) sb.append("\n");
            sb.append(line);
        }
        return sb.toString();
    }

    /** Lists the worlds and levels whose spawn lists contain the class. */
    private static String habitatText(Class<?> cls) {
        ArrayList<String> lines = new ArrayList<>();
        try {
            for (GateBiome b : GateBiome.copyValues()) {
                int first = -1, last = -1;
                int[] level = new int[1];
                // Checks the first level of five stages, e.g. with a biome length of 4, levels 1,
                // 5, 9, 13 and 17.
                for (int d = 0; d < 5; d++) {
                    level[0] = Gate.biomeLength() * d + 1; // Gate level in this location world
                    if (b.spawnList(level[0]).contains(cls)) {
                        if (first < 0) first = d + 1;
                        last = d + 1;
                    }
                }
                // A biome whose spawn lists never contain the class is skipped.
                if (first <= 0) continue;
                // Stages 2 to 4 give "2-4", and a single stage gives "2". Gaps are not shown, so
                // hits at stages 1 and 3 also give "1-3".
                String band = first == last ? String.valueOf(first) : first + "-" + last;
                lines.add(Messages.text(Study.class, "habitat_world", b.themeName(), band));
            }
        } catch (Throwable heldOut) {
            // Any failure throws away the partial list, so the text falls back to habitat_none.
            lines.clear();
        }
        if (lines.isEmpty()) return Messages.text(Study.class, "habitat_none");
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(line);
        }
        return Messages.text(Study.class, "habitat", sb.toString());
    }

    /** Das Fähigkeiten-Dossier: Eigenschaften, Fliegen und Tempo. */
    private static String abilityText(Mob mob) {
        LinkedHashSet<String> traits = new LinkedHashSet<>();
        for (Char.Property p : mob.properties()) {
            // Properties without a prop_ message are skipped. LinkedHashSet keeps property order
            // and drops duplicate texts.
            String desc = Messages.find(Study.class, "prop_" + p.name().toLowerCase(Locale.ROOT));
            if (desc != null && !desc.isEmpty()) traits.add(desc);
        }
        if (mob.flying) traits.add(Messages.text(Study.class, "flies"));
        // A speed of exactly 1 adds neither trait.
        if (mob.speed() > 1f) traits.add(Messages.text(Study.class, "quick"));
        else if (mob.speed() < 1f) traits.add(Messages.text(Study.class, "slow"));
        if (traits.isEmpty()) return Messages.text(Study.class, "ability_none");
        StringBuilder sb = new StringBuilder();
        for (String t : traits) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(t);
        }
        return Messages.text(Study.class, "ability", sb.toString());
    }

}
