/*
 * Keeps the hunter's lasting progress in GameSettings: per-class license ranks and points, guild
 * marks with earned and spent totals, a vault of trophies, keys and phoenix items, and a
 * "run_paid" ledger of what each run has already been credited. During a guild run, addKills and
 * addFloors raise the run statistics and call saveRunProgress, which pays only the difference from
 * the ledger entry, so a second save with unchanged statistics credits nothing. At run end,
 * settleRun counts the run, calls saveHeroVault to bank items and prune the ledger, and records
 * the exam. The rank queries feed the access checks and the point multiplier.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.Statistics;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.PhoenixFeather;
import at.solmerel.gate.items.PhoenixWyrmCore;
import at.solmerel.gate.items.PhoenixWyrmPendant;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class HunterProfile {

    // ==========================================
    // == KLASSEN-RÄNGE & LIZENZEN ==
    // ==========================================
    public enum Rank {
        /**
         * Declaration order is rank order, because getClassRank indexes values() by the stored
         * license value; WORLD shares S's threshold.
         */
        E(0), D(10000), C(30000), B(70000), A(150000), S(300000), WORLD(300000);

        public final int threshold;
        Rank(int t) { threshold = t; }
        /**
         * WORLD is last and returns itself, so next() never indexes past values(); e.g. A.next()
         * is S and S.next() is WORLD.
         */
        public Rank next() { return this == WORLD ? WORLD : values()[ordinal() + 1]; }

        public final String displayName() {
            // Only WORLD has a localized name; the letter ranks show their constant name.
            if (this == WORLD) return Messages.get(HunterProfile.class, "world");
            return name();
        }
    }

    /**
     * Both tables have seven entries for levels 0 to 6; markThreshold and colorFor clamp the level
     * into that range.
     */
    public static final int[] markThresholds = {  60, 120, 180,  250,   330,   420,   500  };
    public static final int[] rankColors =     {0xA8B0B8, 0x78C878, 0x60B0E8, 0xB888F0, 0xF0A848, 0xF05858, 0xF0E090};

    public static Rank cachedRank = null;
    public static HeroClass cachedClass = null;

    public enum Order {
        UPGRADE_SCROLL  (120, false),
        STRENGTH_POTION (150, false),
        RANDOM_BRACELET (100, false),
        RANDOM_WAND     (100, false),
        COOLING_DRAUGHTS(25,  false),
        WARMING_DRAUGHTS(25,  false),
        BLANK_SCROLLS   (20,  false),
        SILVER_BLOOD    (40,  false),
        SHARPEN_WEAPON  (80,  true),
        REINFORCE_ARMOR (80,  true);

        public final int     price;
        public final boolean premium;

        Order(int price, boolean premium) {
            this.price = price;
            this.premium = premium;
        }

        /**
         * The count lives under "order_" plus the lowercase constant name and reads 0 when never
         * set.
         */
        public final int getCount() {
            return GameSettings.getInt(0, "order_" + name().toLowerCase(Locale.ROOT));
        }
    }

    public enum Perk {
        VITALITY (5, 20),
        STRENGTH (1, 150),
        SUPPLIES (1, 60),
        FIELD_KIT(1, 40);

        public final int maxLevel;
        public final int cost;

        Perk(int maxLevel, int cost) {
            this.maxLevel = maxLevel;
            this.cost = cost;
        }

        /**
         * The level is stored under "perk_" plus the lowercase name, e.g. perk_field_kit, and
         * reads 0 when never set.
         */
        public final int getLevel() {
            return GameSettings.getInt(0, "perk_" + name().toLowerCase(Locale.ROOT));
        }
    }

    public static String getPointsKey(HeroClass hClass) {
        return "license_points_" + hClass.name().toLowerCase(Locale.ROOT);
    }

    /**
     * With a null class this returns the points of the first of the first five playable classes
     * whose rank equals highestRank(), or 0 if none does. Otherwise the class key is read, falling
     * back to the shared "hunter_points" value, then 0, when the class key was never written.
     */
    public static int getClassPoints(HeroClass hClass) {
        if (hClass == null) {
            HeroClass[] classes = HeroClass.playable();
            for (int i = 0; i < 5; i++) {
                HeroClass hc = classes[i];
                if (getClassRank(hc) == highestRank()) {
                    return getClassPoints(hc);
                }
            }
            return 0;
        }
        String key = getPointsKey(hClass);
        return GameSettings.getInt(GameSettings.getInt(0, "hunter_points"), key);
    }

    public static void addGuildMarks(int d) {
        HashMap<String, Object> batch = new HashMap<>();
        putGuildMarks(batch, d);
        GameSettings.putAll(batch);
    }

    /**
     * Negative deltas become 0, so this only adds. Values come from GameSettings, not from batch,
     * so two calls on one batch before putAll keep only the second delta. An unset lifetime
     * counter defaults to spent plus current; e.g. 50 marks, 30 spent, no earned key and d 10 give
     * guild_marks 60 and guild_marks_earned 90.
     */
    public static void putGuildMarks(HashMap<String, Object> batch, int d) {
        int delta = Math.max(0, d);
        int current = guildMarks();
        batch.put("guild_marks", current + delta);
        int base = GameSettings.getInt(0, "guild_marks_spent");
        int lifetime = GameSettings.getInt(base + current, "guild_marks_earned");
        batch.put("guild_marks_earned", lifetime + delta);
    }

    // ==========================================
    // == CORE LOGIC: SAVE SYSTEM ==
    // ==========================================
    public static void saveRunProgress() {
        // The cleaned run id is the ledger key; ':' and ';' are removed because they separate
        // fields and entries in run_paid.
        String ident = Run.instance.statistics.runId;
        String safe = (ident == null) ? "" : ident.replaceAll("[:;]", ""); // Delimiter entschärfen

        Statistics stats = Run.instance.statistics;
        int liveTraps = stats.trapsTriggered;
        int liveGold = stats.goldCollected;

        StringBuilder out = new StringBuilder();
        int keptTraps = 0;
        int keptGold = 0;
        // Entries have the form "id:traps:gold". Other runs' entries are copied unchanged, this
        // run's credited totals are read with unparsable or negative numbers taken as 0, and
        // entries without exactly three fields are dropped.
        String[] entries = GameSettings.getString("run_paid", "").split(";");

        for (String entry : entries) {
            String[] parts = entry.split(":");
            if (parts.length != 3) continue;
            if (parts[0].equals(safe)) {
                keptTraps = 0;
                try { keptTraps = Math.max(0, Integer.parseInt(parts[1])); } catch (NumberFormatException e) {}
                keptGold = 0;
                try { keptGold = Math.max(0, Integer.parseInt(parts[2])); } catch (NumberFormatException e) {}
            } else {
                out.append(entry).append(';');
            }
        }
        // The entry is rewritten with the larger of stored and live values, so ledger totals never
        // go down.
        out.append(safe).append(':')
                .append(Math.max(keptTraps, liveTraps)).append(':')
                .append(Math.max(keptGold, liveGold));

        HashMap<String, Object> batch = new HashMap<>();
        // Only the amount above what was already credited is paid; e.g. 12 in the ledger and 15
        // live gives 3 marks, and a negative difference is clamped to 0 by putGuildMarks.
        int trapCredit = liveTraps - keptTraps;

        putGuildMarks(batch, trapCredit);
        HeroClass hClass = getHeroClass();
        if (hClass != null) {
            String key = getPointsKey(hClass);
            // Gold above the ledger value becomes license points, doubled when this class ranks
            // below the best class; e.g. 40 new gold at multiplier 2 adds 80. With no hero no
            // points are paid, but the ledger is still updated.
            int points = getClassPoints(hClass);
            int gain = Math.max(0, liveGold - keptGold);
            int multiplier = getLicenseMultiplier(hClass); // Double points for lower ranks
            points += gain * multiplier;
            batch.put(key, points);
        }

        batch.put("run_paid", out.toString());
        GameSettings.putAll(batch);
    }


    public static int guildMarks() {
        return GameSettings.getInt(0, "guild_marks");
    }

    /**
     * Out-of-range levels read the nearest end; e.g. level 9 gives 500 and -1 gives 60.
     */
    public static int markThreshold(int lvl) {
        return markThresholds[Math.max(0, Math.min(6, lvl))];
    }

    public static int colorFor(int lvl) {
        return rankColors[Math.max(0, Math.min(6, lvl))];
    }

    // ==========================================
    // == ZUGRIFFS-VALIDIERUNG & FANCY TEXT ==
    // ==========================================
    public static String getLicenseKey(HeroClass hClass) {
        return "license_" + hClass.name().toLowerCase(Locale.ROOT);
    }

    /**
     * A null class means the best rank of all classes. The stored value is a rank index, not
     * points: the class key falls back to "hunter_rank", then 0, and is clamped to 0..6, so 9 maps
     * to WORLD.
     */
    public static Rank getClassRank(HeroClass hClass) {
        if (hClass == null) return highestRank();

        String key = getLicenseKey(hClass);
        int baseXp = GameSettings.getInt(0, "hunter_rank");
        int xp = GameSettings.getInt(baseXp, key);
        return Rank.values()[Math.max(0, Math.min(Rank.values().length - 1, xp))];
    }

    public static Rank highestRank() {
        Rank best = Rank.E;
        for (HeroClass hc : HeroClass.values()) {
            if (getClassRank(hc).ordinal() > best.ordinal()) {
                best = getClassRank(hc);
            }
        }
        return best;
    }

    /**
     * Starts from WORLD so any lower class rank replaces it; scans every HeroClass, not only
     * playable ones.
     */
    public static Rank lowestRank() {
        Rank lowest = Rank.WORLD;
        for (HeroClass hc : HeroClass.values()) {
            if (getClassRank(hc).ordinal() < lowest.ordinal()) {
                lowest = getClassRank(hc);
            }
        }
        return lowest;
    }

    // Listet die Hauptklassen, deren Lizenz unter dem verlangten Rang liegt.
    public static String missingLicenses(Rank rank) {
        // Entries are joined with ", " and show each class title with its current rank; an empty
        // result means each of the first five playable classes meets the rank.
        StringBuilder sb = new StringBuilder();
        ArrayList<HeroClass> missing = new ArrayList<>();
        HeroClass[] classes = HeroClass.playable();
        for (int i = 0; i < 5; i++) {
            HeroClass hc = classes[i];
            if (getClassRank(hc).ordinal() < rank.ordinal()) {
                missing.add(hc);
            }
        }
        for (HeroClass hc : missing) {
            sb.append(sb.length() == 0 ? "" : ", ");
            sb.append(Messages.get(HunterProfile.class, "class_license", hc.title(), getClassRank(hc).displayName()));
        }
        return sb.toString();
    }

    public static boolean hasLevelAccess(int lvl, HeroClass hClass) {
        Rank rank = getClassRank(hClass);
        // Stufe 6 und höher nur mit WORLD-Lizenz
        if (lvl >= 6) return rank == Rank.WORLD;
        // Below level 6 a level is open when it is at most the rank ordinal plus one; e.g. C
        // (ordinal 2) opens levels 0 to 3, and A and S both reach 5.
        return lvl <= rank.ordinal() + 1;
    }

    /**
     * Returns 2 only when the class ranks strictly below highestRank(); a null class or a class at
     * the top rank gets 1.
     */
    public static int getLicenseMultiplier(HeroClass hClass) {
        if (hClass != null) {
            Rank myClassRank = getClassRank(hClass);
            if (myClassRank.ordinal() < highestRank().ordinal()) {
                return 2; // Verdoppelt Punkte!
            }
        }
        return 1;
    }

    public static int addKills(int kills) {
        // Outside a guild run nothing is recorded and 0 is returned; otherwise the floored count
        // is added and paid out as guild marks at once through saveRunProgress.
        if (!isGuildRun()) return 0;
        Statistics stats = Run.instance.statistics;
        stats.trapsTriggered += Math.max(0, kills);
        saveRunProgress();
        return Math.max(0, kills);
    }

    public static int addFloors(int floors) {
        // Same pattern as addKills, but the amount feeds the gold statistic, which saveRunProgress
        // pays out as license points.
        if (!isGuildRun()) return 0;
        Statistics stats = Run.instance.statistics;
        stats.goldCollected += Math.max(0, floors);
        saveRunProgress();
        return Math.max(0, floors);
    }

    public static void spendGuildMarks(int amount) {
        // Spending is capped at the balance; e.g. 30 marks and amount 50 spend 30.
        // guild_marks_earned is written back with its current or defaulted value, so the lifetime
        // total is fixed before the spent counter grows.
        int spend = Math.min(guildMarks(), Math.max(0, amount));
        HashMap<String, Object> batch = new HashMap<>();
        int current = guildMarks();
        int base = GameSettings.getInt(0, "guild_marks_spent");
        batch.put("guild_marks_earned", GameSettings.getInt(base + current, "guild_marks_earned"));
        batch.put("guild_marks", guildMarks() - spend);
        batch.put("guild_marks_spent", GameSettings.getInt(0, "guild_marks_spent") + spend);
        GameSettings.putAll(batch);
    }

    public static void removeTrophies(Trophy.Type type, int count) {
        String key = "vault_trophy_" + type.name().toLowerCase(Locale.ROOT);
        int cur = trophyCount(type);
        // Clamped at 0, so removing more than is held leaves 0.
        GameSettings.putInt(Math.max(0, cur - count), key);
    }

    public static boolean isGuildRun() {
        // Every mark and point credit depends on this: a mode that modeLevel maps to a level, an
        // empty seed text, no modifiers and a game that has not ended.
        return modeLevel(Run.instance.gameMode) >= 0 &&
                Run.instance.seedText.isEmpty() &&
                !Gate.hasModifiers() &&
                !Gate.ended;
    }

    /**
     * Mode ordinals 0 to 5 map to levels 5 down to 0 and ordinal 6 maps to 6; null or a later
     * ordinal gives -1, which callers treat as no guild mode. The result is also used as a Rank
     * index and as a key level.
     */
    public static int modeLevel(Gate.GameMode gm) {
        if (gm == null) return -1;
        switch (gm.ordinal()) {
            case 0:  return 5;
            case 1:  return 4;
            case 2:  return 3;
            case 3:  return 2;
            case 4:  return 1;
            case 5:  return 0;
            case 6:  return 6;
            default: return -1;
        }
    }

    public static void saveHeroVault(Hero hero) {
        if (hero == null || hero.belongings == null) return;
        // Phoenix items are counted in every case, but trophies, keys, feathers and cores are
        // banked only in a guild or quick run; pendant charges are stored either way, keeping the
        // highest value.
        boolean run = isGuildRun() || Gate.quickMode;

        int feathers = 0, cores = 0, pendantCharges = 0;
        for (Item item : hero.belongings) {
            if (item instanceof PhoenixFeather) feathers  += item.quantity;
            else if (item instanceof PhoenixWyrmCore) cores += item.quantity;
            else if (item instanceof PhoenixWyrmPendant) {
                PhoenixWyrmPendant p = (PhoenixWyrmPendant) item;
                if (p.forged) pendantCharges = Math.max(pendantCharges, p.charges);
            }
        }
        if (run) {
            for (Item item : hero.belongings) {
                if (item instanceof Trophy) {
                    addTrophy(((Trophy) item).type, Math.max(1, item.quantity));
                }
            }
            for (Item item : hero.belongings) {
                if (item instanceof MastersKey) {
                    LockedGates.Key k = ((MastersKey) item).getKey();
                    ArrayList<LockedGates.Key> keys = LockedGates.loadKeys();
                    // The key store holds at most six keys, and a surplus key pays a fifth of its
                    // level's threshold in marks; e.g. level 2 gives 180 / 5 = 36. Keys are
                    // reloaded for each item, so several keys fill the store in order before the
                    // rest convert.
                    if (keys.size() >= 6) addGuildMarks(markThreshold(k.level) / 5);
                    else { keys.add(k); LockedGates.saveKeys(keys); }
                }
            }
        }
        // The flag is true only for a MONARCH hero in a banking run.
        boolean hasMonarch = run && hero.heroClass == HeroClass.MONARCH;
        ShadowArmy.rebuildRoster(hero, hasMonarch);
        String ident = Run.instance.statistics.runId;
        String safe = (ident == null) ? "" : ident.replaceAll("[:;]", "");

        // An entry survives only if it belongs to another run whose cleaned statsNote matches a
        // saved game in progress, so this run's entry and those of unsaved runs are removed.
        HashSet<String> alive = new HashSet<>();
        for (RunSnapshot snap : GamesInProgress.loadAll()) {
            String nm = snap.statsNote;
            alive.add((nm == null) ? "" : nm.replaceAll("[:;]", ""));
        }

        StringBuilder kept = new StringBuilder();
        for (String entry : GameSettings.getString("run_paid", "").split(";")) {
            String[] parts = entry.split(":");
            if (parts.length != 3) continue;
            if (!parts[0].equals(safe) && alive.contains(parts[0])) {
                if (kept.length() > 0) kept.append(';');
                kept.append(entry);
            }
        }
        GameSettings.putString("run_paid", kept.toString());

        if (run) {
            GameSettings.putInt(vaultFeathers() + feathers, "vault_feathers");
            GameSettings.putInt(vaultCores()    + cores,    "vault_cores");
        }
        if (pendantCharges > 0) GameSettings.putInt(Math.max(vaultPendantCharges(), pendantCharges), "vault_pendant_charges");
    }

    /**
     * After adding, VAULT_COMPLETE is granted once each type except ROGUE_WEAPON has at least one;
     * the loop returns at the first missing type.
     */
    public static void addTrophy(Trophy.Type type, int count) {
        String key = "vault_trophy_" + type.name().toLowerCase(Locale.ROOT);
        int cur = trophyCount(type);
        GameSettings.putInt(cur + count, key);
        for (Trophy.Type t : Trophy.Type.values()) {
            if (t != Trophy.Type.ROGUE_WEAPON && trophyCount(t) <= 0) return;
        }
        Badges.grantBadge(Badge.VAULT_COMPLETE);
    }

    public static int trophyCount(Trophy.Type type) {
        String key = "vault_trophy_" + type.name().toLowerCase(Locale.ROOT);
        return GameSettings.getInt(0, key);
    }
    public static int vaultCores() { return GameSettings.getInt(0, "vault_cores"); }
    public static int vaultFeathers() { return GameSettings.getInt(0, "vault_feathers"); }
    public static int vaultPendantCharges() { return GameSettings.getInt(0, "vault_pendant_charges"); }
    public static int totalRuns() { return GameSettings.getInt(0, "hunter_runs"); }
    public static void settleRun(Hero hero) {
        // Without a hero or a mode modeLevel recognizes nothing happens; otherwise every run,
        // guild or not, increments hunter_runs before the vault is banked.
        if (hero == null || modeLevel(Run.instance.gameMode) < 0) return;
        GameSettings.putInt(totalRuns() + 1, "hunter_runs");
        saveHeroVault(hero);
        // For a run under one unit of getTotalTime, each worn relic below its slot cost regains
        // one durability, and one that was at 0 or less gets its "eq" setting set when equipped
        // relics are fewer than companion slots.
        if (Run.instance.statistics.getTotalTime() < 1.0f) {
            GuildRelics relics = hero.buff(GuildRelics.class);
            if (relics != null) {
                for (Relic r : relics.worn) {
                    int d = r.getDurability();
                    if (d < r.getSlotCost()) {
                        GameSettings.putInt(d + 1, r.settingKey("dur"));
                        if (d <= 0 && Relic.countEquipped() < Relic.companionSlots()) {
                            GameSettings.putBoolean(r.settingKey("eq"), true);
                        }
                    }
                }
            }
        }
        if (isGuildRun()) {
            Exam.recordExam(false);
            String debt = Run.instance.quests.countDebt;
            // An existing warden_debt is never overwritten, and an empty debt is not stored.
            if (!debt.isEmpty() && GameSettings.getString("warden_debt", "").isEmpty()) {
                GameSettings.putString("warden_debt", debt);
            }
        }

    }


    // Im Spezialmodus bestimmt der Spielmodus den Rang, sonst die Lizenz der aktuellen Klasse.
    public static Rank currentRank() {
        if (Gate.isSpecialMode()) {
            int idx = modeLevel(Run.instance.gameMode);
            // A mode with level -1 clamps to index 0, giving E.
            return Rank.values()[Math.max(0, idx)];
        }
        return getClassRank(getHeroClass());
    }
    /**
     * Null before a hero exists; getClassRank then falls back to highestRank.
     */
    public static HeroClass getHeroClass() {
        Hero h = Run.instance.hero;
        return (h == null) ? null : h.heroClass;
    }

    // ==========================================
    // == FANCY LICENSE RESTRICTION ==
    // ==========================================

    /**
     * Liefert den Klassen-Rang, den alle Lizenzen mindestens haben müssen, um die übergebene Rang-Stufe zu betreten.
     * A benötigt B, S benötigt A; alle anderen Stufen haben keine Anforderung.
     */
    public static Rank requiredLicenseRank(Rank forceRank) {
        if (forceRank == Rank.A) return Rank.B;
        if (forceRank == Rank.S) return Rank.A;
        return null;
    }

    /**
     * Prüft, ob das Tor der übergebenen Rang-Stufe genutzt werden darf.
     * Maßgeblich ist der niedrigste Klassen-Rang (lowestRank).
     */
    public static boolean hasRankAccess(Rank gateRank) {
        Rank requiredLicense = requiredLicenseRank(gateRank);
        if (requiredLicense == null) {
            // Ohne Anforderung immer freigeschaltet.
            return true;
        }
        // Every class, playable or not, counts through lowestRank; e.g. an S gate with one class
        // at B is denied, since B is below A.
        Rank guildMembership = lowestRank();
        return guildMembership.ordinal() >= requiredLicense.ordinal();
    }
}
