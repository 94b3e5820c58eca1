/*
 * Holds static badge data: threshold rows pairing tier values with badges, two badge groups headed
 * by a catch-all badge, per-class award trios and per-subclass badges. Class initialisation builds
 * rows first, reading the murals page count and the inscription recipe table at that moment. The
 * static block then derives ladders from rows flagged hasLadder and from each group, and indexes
 * class awards and subclass badges into insertion-ordered maps. addEarlierBadges uses those
 * ladders to close a set of earned badges downward, so holding a higher badge brings in the lower
 * ones, and findRow looks a row up by key.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.journal.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Package-private, so only code in at.solmerel.gate can reach these tables.
 */
final class BadgeTables {   //all badge data tables

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private BadgeTables(){}

    //row definition
    public enum Kind {
        /**
         * Every BEST row in rows also has a ladder, while TOTAL rows do not, except hunter_rank;
         * this class stores the kind but never reads it.
         */
        BEST,
        TOTAL,
        ORDER
    }

    /**
     * In every row of rows that has thresholds, thresholds and badges have the same length, lining
     * up one tier value per badge, lowest first.
     */
    public static final class Row {
        public final String key;
        public final Kind kind;
        /**
         * Only rows with this set get a Ladder in rowLadders, which is what lets addEarlierBadges
         * fill in the row's lower badges.
         */
        public final boolean hasLadder;
        /**
         * May be null: the boss, awakened and sovereigns rows have none, so dereferencing it for
         * those rows throws NullPointerException.
         */
        public final int[] thresholds;
        /**
         * Ordered lowest to highest; for ladder rows addEarlierBadges treats this order as
         * implication, so reordering changes which badges get filled in.
         */
        public final Badge[] badges;
        /**
         * Both arrays are stored by reference, not copied, so a THRESH_ constant and the row's
         * thresholds are the same object.
         */
        public Row(String key, Kind kind, boolean hasLadder, int[] thresholds, Badge... badges) {
            this.key = key;
            this.kind = kind;
            this.hasLadder = hasLadder;
            this.thresholds = thresholds;
            this.badges = badges;
        }
    }

    /**
     * Ascending tier values, each passed to one row below; a few rows build their thresholds
     * inline instead.
     */
    private static final int[] THRESH_10_50_100_250_500 = {10, 50, 100, 250, 500};
    private static final int[] THRESH_250_1000_2500_7500_15000 = {250, 1000, 2500, 7500, 15000};
    private static final int[] THRESH_3_6_9_12_15 = {3, 6, 9, 12, 15};
    private static final int[] THRESH_6_12_18_24_30 = {6, 12, 18, 24, 30};
    private static final int[] THRESH_12_14_16_18_20 = {12, 14, 16, 18, 20};
    private static final int[] THRESH_10_20_30_40_50 = {10, 20, 30, 40, 50};
    private static final int[] THRESH_3_8_15_24_35 = {3, 8, 15, 24, 35};
    private static final int[] THRESH_5K_25K_100K_250K_1M = {5_000, 25_000, 100_000, 250_000, 1_000_000};
    private static final int[] THRESH_10_25_50_200_1000 = {10, 25, 50, 200, 1000};
    private static final int[] THRESH_10_50_150_400_1000 = {10, 50, 150, 400, 1000};
    private static final int[] THRESH_1_5_20 = {1, 5, 20};
    private static final int[] THRESH_5_25_100 = {5, 25, 100};
    private static final int[] THRESH_10_40_100_250_600 = {10, 40, 100, 250, 600};
    private static final int[] THRESH_1_2_3_4_5 = {1, 2, 3, 4, 5};
    private static final int[] THRESH_1_3_6 = {1, 3, 6};

    /**
     * Built during class initialisation, before the static block runs; the murals top tier is the
     * page count at that moment (40 pages would give {5,15,30,40}), and the patterns top tier is
     * the number of non-special recipes, raised to at least 1 so an empty recipe table yields 1
     * rather than 0.
     */
    public static final Row[] rows = {
            new Row("slain_run", Kind.BEST, true, THRESH_10_50_100_250_500,
                    Badge.MONSTERS_SLAIN_1, Badge.MONSTERS_SLAIN_2, Badge.MONSTERS_SLAIN_3,
                    Badge.MONSTERS_SLAIN_4, Badge.MONSTERS_SLAIN_5),
            new Row("gold_run", Kind.BEST, true, THRESH_250_1000_2500_7500_15000,
                    Badge.GOLD_COLLECTED_1, Badge.GOLD_COLLECTED_2, Badge.GOLD_COLLECTED_3,
                    Badge.GOLD_COLLECTED_4, Badge.GOLD_COLLECTED_5),
            new Row("item_level", Kind.BEST, true, THRESH_3_6_9_12_15,
                    Badge.ITEM_LEVEL_1, Badge.ITEM_LEVEL_2, Badge.ITEM_LEVEL_3,
                    Badge.ITEM_LEVEL_4, Badge.ITEM_LEVEL_5),
            new Row("hero_level", Kind.BEST, true, THRESH_6_12_18_24_30,
                    Badge.LEVEL_REACHED_1, Badge.LEVEL_REACHED_2, Badge.LEVEL_REACHED_3,
                    Badge.LEVEL_REACHED_4, Badge.LEVEL_REACHED_5),
            new Row("strength", Kind.BEST, true, THRESH_12_14_16_18_20,
                    Badge.STRENGTH_ATTAINED_1, Badge.STRENGTH_ATTAINED_2, Badge.STRENGTH_ATTAINED_3,
                    Badge.STRENGTH_ATTAINED_4, Badge.STRENGTH_ATTAINED_5),
            new Row("food_run", Kind.BEST, true, THRESH_10_20_30_40_50,
                    Badge.FOOD_EATEN_1, Badge.FOOD_EATEN_2, Badge.FOOD_EATEN_3,
                    Badge.FOOD_EATEN_4, Badge.FOOD_EATEN_5),
            new Row("crafted_run", Kind.BEST, true, THRESH_3_8_15_24_35,
                    Badge.ITEMS_CRAFTED_1, Badge.ITEMS_CRAFTED_2, Badge.ITEMS_CRAFTED_3,
                    Badge.ITEMS_CRAFTED_4, Badge.ITEMS_CRAFTED_5),
            new Row("score", Kind.BEST, true, THRESH_5K_25K_100K_250K_1M,
                    Badge.HIGH_SCORE_1, Badge.HIGH_SCORE_2, Badge.HIGH_SCORE_3,
                    Badge.HIGH_SCORE_4, Badge.HIGH_SCORE_5),
            new Row("games", Kind.BEST, true, THRESH_10_25_50_200_1000,
                    Badge.GAMES_PLAYED_1, Badge.GAMES_PLAYED_2, Badge.GAMES_PLAYED_3,
                    Badge.GAMES_PLAYED_4, Badge.GAMES_PLAYED_5),
            new Row("shadows_raised", Kind.TOTAL, false, THRESH_10_50_150_400_1000,
                    Badge.SHADOWS_RAISED_1, Badge.SHADOWS_RAISED_2, Badge.SHADOWS_RAISED_3,
                    Badge.SHADOWS_RAISED_4, Badge.SHADOWS_RAISED_5),
            new Row("gates_cleared", Kind.TOTAL, false, new int[]{1,5,15,40,100},
                    Badge.FIRST_GATE, Badge.GATES_CLEARED_1, Badge.GATES_CLEARED_2,
                    Badge.GATES_CLEARED_3, Badge.GATES_CLEARED_4),
            new Row("bosses_slain", Kind.TOTAL, false, THRESH_10_40_100_250_600,
                    Badge.BOSSES_SLAIN_TOTAL_1, Badge.BOSSES_SLAIN_TOTAL_2, Badge.BOSSES_SLAIN_TOTAL_3,
                    Badge.BOSSES_SLAIN_TOTAL_4, Badge.BOSSES_SLAIN_TOTAL_5),
            new Row("treasures", Kind.TOTAL, false, THRESH_1_5_20,
                    Badge.TREASURE_HUNTER_1, Badge.TREASURE_HUNTER_2, Badge.TREASURE_HUNTER_3),
            new Row("ore_mined", Kind.TOTAL, false, THRESH_5_25_100,
                    Badge.ORE_MINED_1, Badge.ORE_MINED_2, Badge.ORE_MINED_3),
            new Row("murals", Kind.TOTAL, false, new int[]{5,15,30, Document.GATE_MURALS.pages.size()},
                    Badge.MURALS_1, Badge.MURALS_2, Badge.MURALS_3, Badge.MURALS_4),
            new Row("hunter_rank", Kind.TOTAL, true, THRESH_1_2_3_4_5,
                    Badge.HUNTER_RANK_D, Badge.HUNTER_RANK_C, Badge.HUNTER_RANK_B,
                    Badge.HUNTER_RANK_A, Badge.HUNTER_RANK_S),
            new Row("patterns", Kind.TOTAL, false,
                    new int[]{3, 6, Math.max(1, recipesWithoutSpecial())},
                    Badge.PATTERNS_LEARNED_1, Badge.PATTERNS_LEARNED_2, Badge.ALL_PATTERNS),
            new Row("relics", Kind.TOTAL, false, new int[]{1,5,12},
                    Badge.RELIC_FORGED, Badge.RELICS_FORGED_1, Badge.RELICS_FORGED_2),
            new Row("biomes", Kind.TOTAL, false, new int[]{3, 7, 13},
                    Badge.WORLD_WALKER_1, Badge.WORLD_WALKER_2, Badge.WORLD_WALKER_3),
            new Row("boss", Kind.ORDER, true, null,
                    Badge.BOSS_SLAIN_1, Badge.BOSS_SLAIN_2, Badge.BOSS_SLAIN_3, Badge.BOSS_SLAIN_4),
            new Row("champion", Kind.ORDER, true, THRESH_1_3_6,
                    Badge.CHAMPION_1, Badge.CHAMPION_2, Badge.CHAMPION_3),
            new Row("awakened", Kind.ORDER, true, null,
                    Badge.AWAKENED_BOSS_1, Badge.AWAKENED_BOSS_10),
            new Row("sovereigns", Kind.ORDER, true, null,
                    Badge.SOVEREIGN_SLAIN, Badge.ALL_SOVEREIGNS),
    };

    //counts recipes that are not special
    private static int recipesWithoutSpecial() {
        int n = 0;
        // One pass over the recipe map's values; with no recipes the result is 0, which the
        // patterns row lifts to 1.
        for (Inscriptions.Recipe r : Inscriptions.recipes.values()) {
            if (!r.special) n++;
        }
        return n;
    }

    /**
     * In each group index 0 must stay the catch-all badge, because the static block pairs every
     * later entry with group[0]; moving another badge there would make it the one that implies the
     * rest.
     */
    public static final Badge[][] groupedBadges = {
            { //death cause badges (ALL first)
                    Badge.DEATH_FROM_ALL,
                    Badge.DEATH_FROM_FIRE,
                    Badge.DEATH_FROM_GAS,
                    Badge.DEATH_FROM_EXHAUSTION,
                    Badge.DEATH_FROM_POISON,
                    Badge.DEATH_FROM_FALLING,
                    Badge.DEATH_FROM_ENEMY_MAGIC,
                    Badge.DEATH_FROM_FRIENDLY_MAGIC,
                    Badge.DEATH_FROM_SACRIFICE,
                    Badge.DEATH_FROM_GRIM_TRAP
            },

            { //identification badges (ALL first)
                    Badge.ALL_ITEMS_IDENTIFIED,
                    Badge.ALL_WEAPONS_IDENTIFIED,
                    Badge.ALL_ARMOR_IDENTIFIED,
                    Badge.ALL_WANDS_IDENTIFIED,
                    Badge.ALL_BRACELETS_IDENTIFIED,
                    Badge.ALL_ARTIFACTS_IDENTIFIED,
                    Badge.ALL_POTIONS_IDENTIFIED,
                    Badge.ALL_SCROLLS_IDENTIFIED
            }
    };

    //auto-built: one ladder per row that has one, made of the row's badges
    public static final ArrayList rowLadders = new ArrayList<>();

    //auto-built: per group, a ladder from each badge up to the group's ALL badge
    public static final ArrayList groupLadders = new ArrayList<>();

    //a hero class and its three badges
    public static final class ClassAwards {
        /**
         * Key into awardsByClass; if two entries named the same class, only the later one would
         * remain in the map.
         */
        public final HeroClass heroClass;
        public final Badge firstBadge;
        public final Badge secondBadge;
        public final Badge thirdBadge;
        public ClassAwards(HeroClass heroClass, Badge firstBadge, Badge secondBadge, Badge thirdBadge) {
            this.heroClass = heroClass;
            this.firstBadge = firstBadge;
            this.secondBadge = secondBadge;
            this.thirdBadge = thirdBadge;
        }
    }

    /**
     * This order becomes the iteration order of awardsByClass, since that LinkedHashMap is filled
     * by walking this array.
     */
    public static final ClassAwards[] classAwards = {
            new ClassAwards(HeroClass.WARRIOR, Badge.WARRIOR_AWARD_1, Badge.WARRIOR_AWARD_2, Badge.WARRIOR_AWARD_3),
            new ClassAwards(HeroClass.MAGE, Badge.MAGE_AWARD_1, Badge.MAGE_AWARD_2, Badge.MAGE_AWARD_3),
            new ClassAwards(HeroClass.ROGUE, Badge.ROGUE_AWARD_1, Badge.ROGUE_AWARD_2, Badge.ROGUE_AWARD_3),
            new ClassAwards(HeroClass.ARCHER, Badge.ARCHER_AWARD_1, Badge.ARCHER_AWARD_2, Badge.ARCHER_AWARD_3),
            new ClassAwards(HeroClass.MONARCH, Badge.MONARCH_AWARD_1, Badge.MONARCH_AWARD_2, Badge.MONARCH_AWARD_3),
    };

    //the badge of each subclass
    public static final Object[][] subClassBadges = {
            {HeroSubClass.BREAKER, Badge.SUBCLASS_BREAKER},
            {HeroSubClass.BULWARK, Badge.SUBCLASS_BULWARK},
            {HeroSubClass.ARMSMASTER, Badge.SUBCLASS_ARMSMASTER},
            {HeroSubClass.AUGMENTER, Badge.SUBCLASS_AUGMENTER},
            {HeroSubClass.CONJURER, Badge.SUBCLASS_CONJURER},
            {HeroSubClass.DEMONOLOGIST, Badge.SUBCLASS_DEMONOLOGIST},
            {HeroSubClass.VIPER, Badge.SUBCLASS_VIPER},
            {HeroSubClass.TRICKSTER, Badge.SUBCLASS_TRICKSTER},
            {HeroSubClass.SKIRMISHER, Badge.SUBCLASS_SKIRMISHER},
            {HeroSubClass.SPELLSHOT, Badge.SUBCLASS_SPELLSHOT},
            {HeroSubClass.SHADOW_SOVEREIGN, Badge.SUBCLASS_SHADOW_SOVEREIGN},
            {HeroSubClass.SHADOW_REAPER, Badge.SUBCLASS_SHADOW_REAPER},
    };

    //class -> its award trio
    public static final LinkedHashMap awardsByClass = new LinkedHashMap<>();

    //subclass -> its badge
    public static final LinkedHashMap badgeBySubClass = new LinkedHashMap<>();

    //row key -> the counter for that row
    public static final HashMap progressByKey = new HashMap<>();

    //finds the row for a key, or null
    public static Row findRow(String key) {
        // Linear scan in table order, so with duplicate keys the first row wins, and a null key
        // throws NullPointerException from key.equals.
        for (Row row : rows) {
            if (key.equals(row.key)) return row;
        }
        // Returned for any key not present in rows, such as "boss_run".
        return null;
    }

    static {
        // Runs after every field above is initialised because static initialisers run in source
        // order; each ladder reuses its row's badge array.
        for (Row row : rows) {
            if (row.hasLadder) rowLadders.add(new Ladder(row.badges));
        }
        for (Badge[] group : groupedBadges) {
            // Starts at 1 to skip the catch-all; each ladder is [specific, catch-all], e.g.
            // [DEATH_FROM_FIRE, DEATH_FROM_ALL], giving 9 ladders from the death group and 7 from
            // the identification group.
            for (int i = 1; i < group.length; i++) {
                groupLadders.add(new Ladder(group[i], group[0]));
            }
        }

        for (ClassAwards entry : classAwards) {
            // put replaces an earlier entry for the same class, so the last one listed wins.
            awardsByClass.put(entry.heroClass, entry);
        }
        for (Object[] entry : subClassBadges) {
            // Each entry must hold a subclass then a badge; otherwise the cast throws
            // ClassCastException here and BadgeTables fails to initialise.
            badgeBySubClass.put((HeroSubClass) entry[0], (Badge) entry[1]);
        }

        // Only these three row keys get a counter; get on any other key, such as "games", returns
        // null.
        progressByKey.put("murals", new BadgeCounter(0));
        progressByKey.put("patterns", new BadgeCounter(1));
        progressByKey.put("hunter_rank", new BadgeCounter(2));
    }

    //badges in order, lowest first; a badge implies every badge before it
    public static final class Ladder {
        /**
         * Held by reference, so for row ladders this is the very array stored in Row.badges.
         */
        public final Badge[] badges;
        public Ladder(Badge... badges) {
            this.badges = badges;
        }
    }

    //for every ladder, adds each badge below the highest one already earned
    public static void addEarlierBadges(HashSet<Badge> badges) {
        //per-row ladder: add every position below the highest earned one
        for (Object o : rowLadders) {
            // The cast is needed because rowLadders is a raw ArrayList that yields Object; the
            // passed set is changed in place, and a null set throws on contains.
            Badge[] pos = ((Ladder) o).badges;
            // Walks down from the top to the highest badge already held; when none is held last
            // ends at -1 and the loop below adds nothing.
            int last = pos.length - 1;
            while (last >= 0 && !badges.contains(pos[last])) last--;
            // Adds only indices below last, filling gaps too: holding just MONSTERS_SLAIN_3 gives
            // last 2 and adds MONSTERS_SLAIN_1 and MONSTERS_SLAIN_2.
            for (int i = 0; i < last; i++) {
                badges.add(pos[i]);
            }
        }

        //group ladder: the group's ALL badge implies the other badge of the ladder
        for (Object o : groupLadders) {
            // Each span has exactly two entries, the specific badge at 0 and the group's catch-all
            // at 1.
            Badge[] span = ((Ladder) o).badges;
            // Holding the catch-all gives last 1 and adds the specific badge, while holding only
            // the specific badge gives last 0 and adds nothing, so the implication never runs
            // upward.
            int last = span.length - 1;
            while (last >= 0 && !badges.contains(span[last])) last--;
            for (int i = 0; i < last; i++) {
                badges.add(span[i]);
            }
        }
    }
}
