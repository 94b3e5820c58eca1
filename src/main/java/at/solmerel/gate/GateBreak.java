/*
 * Tracks a weekly gate-break event: each week index, counted in 7-day blocks offset four days from
 * the epoch, gets a rank, a game mode and a biome, taken from the server state saved for that week
 * or else derived from a hash of the week. Server responses enter through saveWeekState, which
 * keeps the newest week's state, per-week outcomes and the player's marks in GameSettings. Local
 * tries and clears per week are kept separately and merged with server numbers on read. The
 * per-week maps are pruned to the twelve highest week keys on each save.
 */
package at.solmerel.gate;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.online.CloudIdentity;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.persistence.GameSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.RecordState;
import unnamed.Dispatcher;
import unnamed.BundleArray;
import unnamed.BundleWriter;
import unnamed.BundleReader;

public final class GateBreak {

    private GateBreak() {
    }

    /**
     * A rank from saved server state for this week wins and is clamped to 0..5; otherwise a rank
     * is drawn from a deterministic hash of the week, limited to ranks unlocked by that week's
     * start.
     */
    public static int getRank(int week) {
        BundleWriter visible = getStateForWeek(week);
        if (visible != null && visible.map.containsKey("rank")) {
            int server = 0;
            try {
                server = visible.getInt("rank");
            } catch (Exception ignored) {
            }
            return Math.max(0, Math.min(5, server));
        }

        long weekStartMs = week * 604_800_000L + 4 * 86_400_000L;
        int maxRank = Math.min(5, Math.max(0, RankUnlocks.rankAt(RankUnlocks.loadRanks(), weekStartMs)));

        // Mixes the week number so that neighbouring weeks give unrelated rolls; the same week
        // always gives the same result on every device.
        int h = week * 0x9E3779B1;
        h ^= h >>> 16;
        h *= 0x85EBCA6B;
        h ^= h >>> 13;
        h *= 0xC2B2AE35;
        h ^= h >>> 16;

        // Only weights up to maxRank are summed, so locked ranks can't be drawn; with maxRank 0
        // the total is 3 and the result is always 0.
        int total = 0;
        for (int i = 0; i <= maxRank; i++) {
            total += RANK_WEIGHTS[i];
        }

        // Weighted pick, for example maxRank 2 gives total 11; a roll of 5 passes rank 0 (weight
        // 3), leaving 2, which is below rank 1's weight 4, so rank 1 is returned.
        int roll = (int) (Integer.toUnsignedLong(h) % total);
        for (int i = 0; i <= maxRank; i++) {
            if (roll < RANK_WEIGHTS[i]) {
                return i;
            }
            roll -= RANK_WEIGHTS[i];
        }
        return 0;
    }

    /**
     * Relative draw weights for ranks 0 to 5, indexed by rank; getRank reads entries 0..maxRank,
     * so the array needs at least six entries.
     */
    public static final int[] RANK_WEIGHTS = {3, 4, 4, 3, 2, 1};

    /**
     * Game.lastFrameTime of the last gate-break request sent; starts at zero, so the first call is
     * not throttled.
     */
    public static long lastRequestTime = 0L;

    public static void sendThrottledRequest() {
        if (CloudIdentity.isChecking()) return;
        if (Game.lastFrameTime - lastRequestTime < 20_000L) return;

        // The timestamp is set before sending, so a request that throws still blocks retries for
        // 20 seconds.
        lastRequestTime = Game.lastFrameTime;
        try {
            Dispatcher dispatcher = new Dispatcher(15);
            RecordState request = WorldApi.newRequest("gate-break");
            WorldApi.prepareRequest(request);
            WorldApi.sendRequest(request, dispatcher);
        } catch (Exception e) {
            Game.reportError(e);
        }
    }

    /**
     * Returns an empty object when the stored text can't be parsed, so callers can read and write
     * without null checks.
     */
    public static BundleWriter loadJson(String key) {
        try {
            return new BundleWriter(
                    GameSettings.getStringBounded(4000, key, "{}")
            );
        } catch (Exception e) {
            return new BundleWriter();
        }
    }

    /**
     * Ignores payloads without both "week" and "goal", and any with a missing or negative week,
     * before anything is stored or the callback runs.
     */
    public static void saveWeekState(BundleWriter break_json) {
        if (break_json == null || !break_json.map.containsKey("week") || !break_json.map.containsKey("goal")) return;

        int week = -1;
        try {
            week = break_json.getInt("week");
        } catch (Exception ignored) {
        }
        if (week < 0) return;

        // The outcome is recorded only when the server sent a non-null "sealed", so earlier
        // outcomes aren't overwritten by an unknown.
        if (!break_json.isNull("sealed")) {
            BundleWriter outcomes = loadJson("gate_break_outcomes");
            boolean sealed = false;
            try {
                sealed = break_json.getBoolean("sealed");
            } catch (Exception ignored) {
            }
            outcomes.putBoolean(String.valueOf(week), sealed);
            pruneAndSave(outcomes, "gate_break_outcomes");
        }

        BundleWriter me = break_json.optObject("me");
        BundleArray marks = me == null ? null : me.optArray("marks");
        if (marks != null) {
            GameSettings.putString("gate_break_marks", marks.toString());
            // Three or more marks unlock the title; fewer leave it as is.
            if (marks.list.size() >= 3) {
                Titles.unlock("season_marks_3");
            }
        }

        BundleWriter stored = null;
        try {
            String stored_text = GameSettings.getStringBounded(8000, "gate_break_state", "");
            if (!stored_text.isEmpty()) {
                stored = new BundleWriter(stored_text);
            }
        } catch (Exception ignored) {
        }
        if (stored != null) {
            int storedWeek = -1;
            try {
                storedWeek = stored.getInt("week");
            } catch (Exception ignored) {
            }
            // Keeps the saved state from going back to an older week; an equal week replaces it so
            // that same-week updates land. A stored state without a readable week counts as -1 and
            // is always replaced.
            if (week >= storedWeek) {
                GameSettings.putString("gate_break_state", break_json.toString());
            }
        } else {
            GameSettings.putString("gate_break_state", break_json.toString());
        }

        // Runs only after a payload has been accepted, so listeners see the stored state.
        if (onBreakSaved != null) onBreakSaved.run();
    }

    public static Runnable onBreakSaved = null;

    /**
     * Returns the single stored state only when its week matches; there is only one slot, so any
     * earlier week returns null once a newer one is saved.
     */
    public static BundleWriter getStateForWeek(int week) {
        BundleWriter stored = null;
        try {
            String stored_text = GameSettings.getStringBounded(8000, "gate_break_state", "");
            if (!stored_text.isEmpty()) {
                stored = new BundleWriter(stored_text);
            }
        } catch (Exception ignored) {
        }
        if (stored == null) return null;

        int storedWeek = -1;
        try {
            storedWeek = stored.getInt("week");
        } catch (Exception ignored) {
        }
        return storedWeek == week ? stored : null;
    }

    public static int getOwnStat(int week, String key) {
        BundleWriter own = loadJson("gate_break_own");
        BundleWriter entry = own.optObject(String.valueOf(week));
        if (entry == null) return 0;

        try {
            return entry.getInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Takes the larger of the local clear count and the server's "me.clears", so a lagging server
     * or lost local data doesn't lower the count.
     */
    public static int getClears(int week) {
        int best = getOwnStat(week, "clears");
        BundleWriter state = getStateForWeek(week);
        BundleWriter me = (state == null) ? null : state.optObject("me");
        if (me == null) return best;

        int serverCount = 0;
        try {
            serverCount = me.getInt("clears");
        } catch (Exception ignored) {
        }
        return Math.max(best, serverCount);
    }

    /**
     * Counts stored marks by walking the array text token by token, counting an empty slot as one
     * entry and allowing a trailing comma; for example "[1,,2]" gives 3. Any malformed text gives
     * 0.
     */
    public static int countMarks() {
        try {
            String text = GameSettings.getStringBounded(4000, "gate_break_marks", "[]");
            BundleReader tokener = new BundleReader(text);
            ArrayList<Object> values = new ArrayList<>();
            if (tokener.nextClean() != '[') {
                throw tokener.syntaxError("A JSONArray text must start with '['");
            }
            if (tokener.nextClean() != ']') {
                tokener.back();
                while (true) {
                    if (tokener.nextClean() == ',') {
                        // an empty slot counts as a null entry
                        tokener.back();
                        values.add(null);
                    } else {
                        tokener.back();
                        values.add(tokener.nextValue());
                    }
                    char next = tokener.nextClean();
                    if (next != ',') {
                        if (next != ']') {
                            throw tokener.syntaxError("Expected a ',' or ']'");
                        }
                        break;
                    }
                    if (tokener.nextClean() == ']') {
                        break;
                    }
                    tokener.back();
                }
            }
            return values.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unreadable stored text counts as having no marks.
     */
    public static boolean hasMark(int mark) {
        try {
            BundleArray marks = new BundleArray(
                    GameSettings.getStringBounded(4000, "gate_break_marks", "[]")
            );
            for (int i = 0; i < marks.list.size(); i++) {
                int value = -1;
                try {
                    value = marks.getInt(i);
                } catch (Exception ignored) {
                }
                if (value == mark) return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static GateBiome getBiomeForWeek(int week) {
        Gate.GameMode mode = getModeForWeek(week);
        GateBiome[] pool = GateProfile.biomesFor(mode);
        // The salt changes with each week, so the biome rotates weekly within the mode's pool
        // while staying the same for a given week.
        long salt = 10_859_007_357_952L + ((long) week) * 1_000_003L;
        return pool[GateProfile.hashIndex(pool.length, salt, mode)];
    }

    /**
     * Inverse of the week-start formula in getRank; for example an instant exactly four days after
     * the epoch is week 0, and one day earlier is week -1 because floorDiv rounds down.
     */
    public static int weekIndexAt(long epochMillis) {
        return (int) Math.floorDiv(epochMillis - 4 * 86_400_000L, 604_800_000L);
    }

    /**
     * The week comes from Gate.holdCount, not from the record, so this must be called while that
     * field still holds the run's week.
     */
    public static void recordAttempt(Rankings.Record record, boolean is_clear) {
        int week = Gate.holdCount;

        BundleWriter own = loadJson("gate_break_own");
        BundleWriter entry = own.optObject(String.valueOf(week));
        if (entry == null) entry = new BundleWriter();

        int tries = 0, clears = 0;
        try {
            tries = entry.getInt("tries");
        } catch (Exception ignored) {
        }
        entry.putInt(tries + 1, "tries");

        if (is_clear) {
            try {
                clears = entry.getInt("clears");
            } catch (Exception ignored) {
            }
            entry.putInt(clears + 1, "clears");
        }
        own.put(entry, String.valueOf(week));
        // Local counts are saved before the server submit, so a failed submit doesn't lose the
        // attempt.
        pruneAndSave(own, "gate_break_own");

        long runSeed = record.seed;
        try {
            Run run = Run.instance;
            // The summary is sent only for an active run with a mode and hero that hasn't ended
            // and has a positive week.
            if (run.gameMode != null && run.hero != null && !Gate.ended && Gate.holdCount > 0) {
                BundleWriter summary = Achievements.buildRunSummary(runSeed, is_clear);

                summary.remove("milestones");
                summary.remove("sClears");
                summary.putInt(getRank(Gate.holdCount), "highestRank");
                summary.putInt(Gate.holdCount, "breakWeek");
                WorldApi.submitRun(summary);
            }
        } catch (Exception e) {
            Game.reportError(e);
        }
    }

    /**
     * Returns the first mode whose level equals the week's rank, falling back to CRANK when none
     * matches.
     */
    public static Gate.GameMode getModeForWeek(int week) {
        int rank = getRank(week);
        for (Gate.GameMode mode : Gate.GameMode.values()) {
            if (HunterProfile.modeLevel(mode) == rank) {
                return mode;
            }
        }
        return Gate.GameMode.CRANK;
    }

    /**
     * Non-numeric keys are kept and never counted; numeric week keys are sorted in ascending order
     * and all but the twelve highest are removed, for example fourteen weeks lose the two oldest.
     */
    public static void pruneAndSave(BundleWriter json, String key) {
        ArrayList<Integer> weeks = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            try {
                weeks.add(Integer.parseInt(it.next()));
            } catch (NumberFormatException ignored) {
            }
        }
        weeks.sort(null);
        for (int i = 0; i < weeks.size() - 12; i++) {
            json.remove(String.valueOf(weeks.get(i)));
        }
        GameSettings.putString(key, json.toString());
    }

    public static String formatWeekLabel(int week) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ROOT);
        // Uses the instant one week after the week's raw multiple, and the week number is the UTC
        // day of the year divided into 7-day blocks rather than an ISO week; week 0 lands on day
        // of year 8, giving W02.
        c.setTimeInMillis(week * 604_800_000L + 604_800_000L);
        return String.format(Locale.ROOT, "%d-W%02d",
                c.get(Calendar.YEAR),
                (c.get(Calendar.DAY_OF_YEAR) - 1) / 7 + 1);
    }

    /**
     * Returns a stored outcome first; otherwise true only if the saved state says "reached" and
     * the week has already ended, and null when the outcome is still unknown.
     */
    public static Boolean getOutcome(int week) {
        BundleWriter outcomes = loadJson("gate_break_outcomes");
        String key = String.valueOf(week);
        if (outcomes.map.containsKey(key)) {
            boolean stored = false;
            try {
                stored = outcomes.getBoolean(key);
            } catch (Exception ignored) {
            }
            return stored;
        }

        BundleWriter visible = getStateForWeek(week);
        if (visible != null) {
            boolean reached = false;
            try {
                reached = visible.getBoolean("reached");
            } catch (Exception ignored) {
            }
            if (reached) {
                // The end of the week is the start of week+1, using the same four-day offset as
                // getRank and weekIndexAt.
                long weekEndMs = (week + 1) * 604_800_000L + 4 * 86_400_000L;
                if (Game.lastFrameTime >= weekEndMs) {
                    return true;
                }
            }
        }

        return null;
    }
}
