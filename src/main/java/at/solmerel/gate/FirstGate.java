package at.solmerel.gate;

import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Corrosion;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.buffs.Ooze;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.GateSeed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import unnamed.BundleArray;
import unnamed.BundleWriter;
import unnamed.ListOrder;
import unnamed.TaggedTask;

/** The First Gate mode: a fixed-seed run limited to a few heroes, with per-hero tries and best floor,
 *  a local tally of deaths per killer, and a report of each finished run to the world leaderboard. */
public final class FirstGate {

    /** Seed shared by every First Gate run. */
    public static final long seed = GateSeed.fromText("FIRSTGATE");

    /** Heroes playable in the First Gate. */
    public static final HeroClass[] heroClasses = {HeroClass.WARRIOR, HeroClass.MONARCH};

    /** Causes of death besides creatures that can be recorded as killers. */
    public static final Class[] buffClasses = {Hunger.class, Chasm.class, Burning.class, Poison.class, Corrosion.class, Bleeding.class, Ooze.class};

    private FirstGate() {}

    /** Stores a season 2 falls record, but only one that lists floors. */
    public static void storeFalls(BundleWriter falls) {
        if (falls != null) {
            // Stays -1 when "season" is missing or unreadable, so such a record is never stored.
            int season = -1;
            try {
                season = falls.getInt("season");
            } catch (Exception ignored) {
            }
            if (season == 2 && falls.map.containsKey("floors")) {
                GameSettings.putString("first_gate_falls_2", falls.toString());
            }
        }
    }

    /** Settings key for a per-hero First Gate value. */
    public static String keyFor(HeroClass heroClass, String suffix) {
        // WARRIOR with "tries" gives "first_gate_2_warrior_tries".
        return "first_gate_2_" + heroClass.name().toLowerCase(Locale.ROOT) + "_" + suffix;
    }

    /** The death cause or creature class for [key], or null when unknown. */
    public static Class findClass(String key) {
        if (key == null) return null;
        // Death causes are searched before creatures, so a cause wins when both reduce to the same
        // key.
        for (Class buff : buffClasses) {
            if (key.equals(classKey(buff))) return buff;
        }
        for (Bestiary bestiary : Bestiary.values()) {
            for (Class creature : Collections.unmodifiableList(Arrays.asList(bestiary.creatureClasses))) {
                if (key.equals(classKey(creature))) return creature;
            }
        }
        return null;
    }

    /** The leaderboard key for [name]: its lower-case simple name with only letters, digits and "_",
     *  cut to 32 characters; null when nothing is left. */
    public static String classKey(Class name) {
        if (name == null) return null;
        // "Ooze" gives "ooze"; a class whose simple name is empty, or has no letters or digits,
        // leaves nothing and returns null.
        String key = name.getSimpleName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "");
        if (key.isEmpty()) return null;
        return key.length() > 32 ? key.substring(0, 32) : key;
    }

    /** Display name for a killer key: the class's "name" message, else the key itself, else "?". */
    public static String killerName(String key) {
        Class name = findClass(key);
        String label = name == null ? null : Messages.lookup(name, "name");
        if (label == null || label.isEmpty()) label = key == null ? "?" : key;
        return Messages.capitalize(label);
    }

    /** The stored falls record, or null when there is none or it can't be parsed. */
    public static BundleWriter loadFalls() {
        try {
            String data = GameSettings.getStringBounded(8000, "first_gate_falls_2", "");
            if (!data.isEmpty()) return new BundleWriter(data);
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The killer names behind [falls], ", "-joined (empty for none). */
    public static String killersText(BundleArray falls) {
        StringBuilder names = new StringBuilder();
        // A null list gives an empty string.
        for (int i = 0; falls != null && i < falls.list.size(); i++) {
            BundleWriter fall = falls.optObject(i);
            // Null entries are skipped without adding a separator.
            if (fall == null) continue;
            if (names.length() > 0) names.append(", ");
            names.append(killerName(fall.optString("killer", "")));
        }
        return names.toString();
    }

    /** Every recorded death count, one per killer key. */
    public static ArrayList getDeathCounts() {
        BundleWriter deaths;
        try {
            deaths = new BundleWriter(GameSettings.getString("first_gate_2_deaths", "{}"));
        } catch (Exception ignored) {
            deaths = new BundleWriter();
        }

        ArrayList entries = new ArrayList<>();
        Iterator keys = deaths.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // A count that can't be read is listed as 0 rather than dropped.
            int count = 0;
            try {
                count = deaths.getInt(key);
            } catch (Exception ignored) {
            }
            entries.add(new Fall(count, key));
        }
        entries.sort(new ListOrder(4));
        return entries;
    }

    /** Records a finished run: tries and best floor per hero, the death count of the killer, the
     *  one-time clear badge and the report to the leaderboard. */
    public static void recordResult(Rankings.Record record, boolean won) {
        HeroClass heroClass = record.heroClass;
        // A clear counts as floor 22, one above the 21 that losses are capped at, so a clear
        // always raises the best; depth 25 gives 21, and -3 gives 0.
        int usedHighestFloor = won ? 22 : Math.max(0, Math.min(21, record.depth));

        String triesKey = keyFor(heroClass, "tries");
        // Tries go up for clears and losses alike.
        GameSettings.putInt(GameSettings.getInt(0, keyFor(heroClass, "tries")) + 1, triesKey);

        // The best floor only ever rises.
        if (usedHighestFloor > GameSettings.getInt(0, keyFor(heroClass, "best"))) {
            GameSettings.putInt(usedHighestFloor, keyFor(heroClass, "best"));
        }

        // a clear has no killer
        String key = won ? null : classKey(record.cause);
        if (key != null) {
            BundleWriter deaths;
            try {
                // An unreadable tally starts over from empty, and this write replaces the old one.
                deaths = new BundleWriter(GameSettings.getString("first_gate_2_deaths", "{}"));
            } catch (Exception ignored) {
                deaths = new BundleWriter();
            }
            int count = 0;
            try {
                count = deaths.getInt(key);
            } catch (Exception ignored) {
            }
            deaths.putInt(count + 1, key);
            GameSettings.putString("first_gate_2_deaths", deaths.toString());
        }

        if (won) {
            // The badge and its messages come only on the first clear.
            if (!BadgeStore.earnedBadges.contains(Badge.FIRST_GATE_CLEARED)) {
                BadgeStore.pendingBadges.add(Badge.FIRST_GATE_CLEARED);
                // The platform achievement is unlocked only when the add reports the badge as new.
                if (BadgeStore.earnedBadges.add(Badge.FIRST_GATE_CLEARED)) {
                    BadgeStore.dirty = true;
                    String achID = (String) Achievements.badgeIds.get(Badge.FIRST_GATE_CLEARED);
                    if (achID != null) Achievements.unlockAchievement(achID);
                }
                Achievements.reportAchievement("first_gate_cleared");
                GLog.highlight(Messages.get(Badges.class, "new", Badge.FIRST_GATE_CLEARED.title() + " (" + Badge.FIRST_GATE_CLEARED.desc() + ")"));
                GLog.newLine();
                Game.runOnGameThread(new TaggedTask(11, Badge.FIRST_GATE_CLEARED));
                BadgeStore.save(false);
            }
        }

        // Local tries, best floor and death tally are already saved, so a failed report leaves
        // them in place.
        long sessionId = record.gameId;
        try {
            Run run = Run.instance;
            // Reported only while a run with a mode and hero is active and the Gate hasn't ended.
            if (run.gameMode != null && run.hero != null && !Gate.ended) {
                BundleWriter summary = Achievements.buildRunSummary(sessionId, won);
                summary.remove("milestones");
                summary.remove("sClears");
                summary.putInt(0, "highestRank");
                // The floor is capped at 21, like local losses, and this mode always reports rank
                // 0.
                summary.putInt(Math.min(21, summary.getInt("floor")), "floor");
                summary.putInt(Gate.suppressCount, "season");
                if (key != null) {
                    summary.put(key, "killer");
                }
                WorldApi.submitRun(summary);
            }

        } catch (Exception e) {
            // Errors are reported, not thrown, so a failed report never breaks the end of a run.
            Game.reportError(e);
        }
    }

    /** The number of recorded deaths to one killer key. */
    public static final class Fall {

        public final String key;

        public final int count;

        public Fall(int count, String key) {
            this.key = key;
            this.count = count;
        }
    }
}
