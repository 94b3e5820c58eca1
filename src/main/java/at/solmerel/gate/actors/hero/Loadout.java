package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Vision;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import unnamed.Interpolator;

/**
 * Loadout relics and system skills chosen per hero class.
 */
public class Loadout{

    /**
     * Returns a short warning key if crafting is not possible right now.
     * Returns null if crafting is allowed.
     */
    public static String craftWarning() {
        Run run = Run.instance;
        // A missing hero or level reports the enemies warning.
        if (run.hero == null || run.level == null) return "craft_enemies";

        // Blocked if the player currently has enemies in sight.
        if (run.hero.visibleEnemies.size() != 0) {
            boolean[] fov = new boolean[Run.instance.level.length];
            Char hero = Run.instance.hero;
            Vision.computeFov(hero.pos % Run.instance.level.width,
                    hero.pos / Run.instance.level.width,
                    fov, Run.instance.level.losBlocking, hero.viewDistance);
            for (Char ch : Run.instance.level.mobs.toArray(new Mob[0])) {
                if (ch.alignment == Char.Alignment.HOSTILE && ch.isAlive() && fov[ch.pos])
                    return "craft_enemies";
            }
        }

        // ALCHEMIST skips the terrain requirement but not the enemy check above.
        if (SystemSkill.ALCHEMIST.isEquipped()) return null;

        // Otherwise crafting needs terrain 9 within two cells of the hero.
        Run r = Run.instance;
        int w  = r.level.width;
        int hx = r.hero.pos % w;
        int hy = r.hero.pos / w;
        // This is a 5x5 square around the hero, clipped to the level bounds.
        for (int y = Math.max(0, hy - 2);
             y <= hy + 2 && y < Run.instance.level.height; y++) {
            for (int x = Math.max(0, hx - 2);
                 x <= hx + 2 && x < w; x++) {
                if (Run.instance.level.map[y * w + x] == 9) return null;
            }
        }
        return "craft_table";
    }

    /** Returns a human-readable comma-separated list of item names for the warning panel. */
    public static String joinNames(HashSet<? extends Class<?>> classes) {
        ArrayList<String> names = new ArrayList<>();
        for (Class<?> c : classes) {
            // try "short" first for a compact label, fall back to "name"
            String n = Messages.find(c, "short");
            if (n == null) n = Messages.find(c, "name");
            // Names containing a format placeholder and empty names are skipped; duplicates after
            // trimming are kept once, in the set's iteration order.
            if (n == null || n.contains("%s")) continue;
            if (n.isEmpty()) continue;
            String trimmed = Messages.trim(n);
            if (!names.contains(trimmed)) names.add(trimmed);
        }

        StringBuilder stringBuilder = new StringBuilder();

        // The separator goes only between entries; an empty set gives an empty string.
        for (Iterator<String> iterator = names.iterator(); iterator.hasNext(); ) {
            String name = iterator.next();
            stringBuilder.append(name);
            if (iterator.hasNext()) {
                stringBuilder.append(", ");
            }
        }

        return stringBuilder.toString();
    }


    
    /** All relics, in display order. */
    public enum Relic {
        PENDANT    (200, 350),
        WEAPON_RUNE(80,  160),
        ARMOR_RUNE (80,  160),
        COMPASS    (100, 220);

        /** Step values for upgrade levels 0, 1 and 2. */
        public static final int[] LEVEL_STEPS = {0, 1, 3};

        /** Costs by upgrade level; levels above 1 use the last entry. */
        public final int[] costs;

        Relic(int... costs) { this.costs = costs; }

        /** Cost at the current level saved in GameSettings. */
        public final int cost() {
            // Levels 1 and 2 both pay costs[1]; e.g. PENDANT costs 200 at level 0 and 350 after
            // that.
            int lv = Math.min(level(), 1);
            return costs[lv];
        }

        public final String description() {
            return Messages.get(Loadout.class, Interpolator.join("relic_", name().toLowerCase(Locale.ROOT), "_desc"));
        }

        /** Tooltip text for a specific upgrade level (0, 1, or 2). */
        public final String levelDescription(int lv) {
            String base = name().toLowerCase(Locale.ROOT);
            return Messages.get(Loadout.class, "relic_" + base + "_" + lv);
        }

        public final int level() {
            // The stored value is clamped to 0..2, and a missing key reads as 0.
            return Math.max(0, Math.min(2,
                    GameSettings.readInt(0, "loadout_level_" + name().toLowerCase(Locale.ROOT))));
        }

        public final String displayName(int lv) {
            // Level 0 shows the bare name; higher levels add a suffix such as " +2".
            return lv > 0 ? Messages.get(Loadout.class, Interpolator.combine("relic_", name().toLowerCase(Locale.ROOT))) + " +" + lv
                    : Messages.get(Loadout.class, Interpolator.combine("relic_", name().toLowerCase(Locale.ROOT)));
        }
    }
    
    public static Relic relicFor(HeroClass heroClass) {
        // The saved name must match exactly; an unknown or empty value falls back to the default
        // for the class ordinal, which depends on HeroClass declaration order.
        String id = GameSettings.readString("loadout_relic_" + heroClass.name(), "");
        for (Relic r : Relic.values())
            if (r.name().equals(id)) return r;
        return switch (heroClass.ordinal()) {
            case 0, 1 -> Relic.ARMOR_RUNE;
            case 2 -> Relic.WEAPON_RUNE;
            case 3 -> Relic.COMPASS;
            default -> Relic.PENDANT;
        };
    }

    public enum SystemSkill {
        APPRAISAL, ANALYSIS, TREASURE_SENSE, CRAFTSMAN, ALCHEMIST;

        public final boolean isEquipped() {
            // A skill counts as equipped only when the run's system skill equals its name, so at
            // most one is equipped.
            return name().equals(Run.instance.statistics.systemSkill);
        }
    }

    public static SystemSkill skillFor(HeroClass heroClass) {
        String id = GameSettings.readString("loadout_skill_" + heroClass.name(), "");
        for (SystemSkill s : SystemSkill.values())
            if (s.name().equals(id)) return s;
        return switch (heroClass.ordinal()) {
            case 1 -> SystemSkill.ALCHEMIST;
            case 2 -> SystemSkill.TREASURE_SENSE;
            case 4 -> SystemSkill.APPRAISAL;
            default -> SystemSkill.ANALYSIS;
        };
    }

    /**
     * Returns the settings key to read a loadout piece for the active run.
     * Monarch reads the base keys; all other classes read the "_prof" keys.
     */
    public static String profileKey(String baseKey) {
        Hero hero = Run.instance.hero;
        boolean isMonarch = hero != null && hero.heroClass == HeroClass.MONARCH;
        // With no hero, the "_prof" key is used.
        return isMonarch ? baseKey : baseKey.concat("_prof");
    }
}
