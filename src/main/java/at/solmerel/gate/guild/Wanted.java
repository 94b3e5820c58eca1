/*
 * Manages up to three wanted notices and a wall of past entries, all stored in GameSettings as
 * delimited strings. Each slot holds one semicolon-joined line: id, name, creature, rank, biome,
 * percent and count. saveNotice writes that line, and loadNotice parses it and clamps the values.
 * The wall is a set of newline-separated lines with four fields each. refreshNotices fills empty
 * slots once enough runs have passed and keeps each notice's biome among the gate offers for its
 * rank. The run's Hunt part stores which notice id is being pursued, so getCurrentNotice can look
 * that notice up again.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateOffer;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPart;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.StatusMapper;

public final class Wanted {

    private Wanted(){}

    /**
     * Reads slots 0 to 2 and skips empty or unreadable ones, so the list holds zero to three
     * notices in slot order.
     */
    public static ArrayList<Notice> loadAllNotices(){
        ArrayList<Notice> notices = new ArrayList<>();
        for (int slot = 0; slot < 3; slot++){
            Notice n = loadNotice(slot);
            if (n != null) notices.add(n);
        }
        return notices;
    }

    /**
     * The notice rank must equal the hunter's level for this mode; when several notices match the
     * biome, the one with the smallest id wins.
     */
    public static Notice findNoticeFor(Gate.GameMode mode, GateBiome biome){
        int rank = HunterProfile.modeLevel(mode);
        Notice best = null;
        for (Notice n : loadAllNotices()){
            if (n.rank == rank && n.biome == biome && (best == null || n.id < best.id)){
                best = n;
            }
        }
        return best;
    }

    public static Notice findNoticeById(int noticeId){
        for (Notice n : loadAllNotices()){
            if (n.id == noticeId) return n;
        }
        return null;
    }

    /**
     * Slots are handled in order, and each one is saved before the next. A notice just created for
     * slot 0 therefore already counts as a used name and a taken rank when slot 1 is filled.
     */
    public static void refreshNotices(){
        for (int slot = 0; slot < 3; slot++){
            Notice notice = loadNotice(slot);
            // an empty slot is only filled again once enough runs have passed
            needNew: {
                if (notice != null) break needNew;
                int vanished = GameSettings.getInt(0, "wanted_runs");
                // Both counters default to 0, so a slot that has no threshold set is filled again
                // at once.
                if (vanished < GameSettings.getInt(0, "wanted_free_after_" + slot)) break needNew;
                ArrayList<Integer> allowed = new ArrayList<>();
                ArrayList<Integer> free = new ArrayList<>();
                // A new name must avoid the names on current notices, on the wall and in the
                // rescue ledger.
                ArrayList<String> posted = new ArrayList<>();
                for (Notice n : loadAllNotices()) posted.add(n.name);
                posted.addAll(loadWallNames());
                posted.addAll(RescueLedger.getNames());
                // Ranks 0 to 6 that the hunter can access are allowed, and ranks no existing
                // notice holds are preferred. If no rank is accessible, the notice falls back to
                // rank 0.
                for (int rank = 0; rank <= 6; rank++){
                    if (!HunterProfile.hasLevelAccess(rank, null)) continue;
                    allowed.add(rank);
                    boolean taken = false;
                    for (Notice n : loadAllNotices()) taken |= n.rank == rank;
                    if (!taken) free.add(rank);
                }
                notice = new Notice();
                // Ids start at 1 and the counter advances for each new notice; loadNotice rejects
                // ids of 0 or less, so 0 stays free to mean no notice.
                notice.id = GameSettings.getInt(1, "wanted_next_id");
                GameSettings.putInt(notice.id + 1, "wanted_next_id");
                notice.rank = allowed.isEmpty() ? 0 : Random.pickRandom(free.isEmpty() ? allowed : free);
                // The index bounds match the arrays: 10 creatures, 22 first names and 16 last
                // names, which gives 352 possible names.
                notice.creature = creatureNames[Random.nextInt(10)];
                // avoid names already in use, giving up after 20 tries
                String disp;
                int tries = 0;
                do {
                    disp = firstNames[Random.nextInt(22)] + " " + lastNames[Random.nextInt(16)];
                } while (posted.contains(disp) && ++tries < 20);
                notice.name = disp;
                // The rank is clamped to 0..6 before it indexes rankModes, and the biome is drawn
                // from the current offers, or set to FOREST when there are none.
                ArrayList<GateOffer.Offer> offers = GateOffer.buildOffers(rankModes[Math.max(0, Math.min(6, notice.rank))]);
                notice.biome = offers.isEmpty() ? GateBiome.FOREST : Random.pickRandom(offers).biome;
            }
            if (notice == null) continue;
            // For an accessible rank, a notice whose biome is no longer offered is moved to one
            // that is. For example, id 7 with three offers takes offers.get(1), so the same offers
            // always give the same choice.
            if (HunterProfile.hasLevelAccess(notice.rank, null)){
                ArrayList<GateOffer.Offer> offers = GateOffer.buildOffers(rankModes[Math.max(0, Math.min(6, notice.rank))]);
                if (!offers.isEmpty()){
                    boolean aired = false;
                    for (GateOffer.Offer o : offers) aired |= o.biome == notice.biome;
                    if (!aired){
                        notice.biome = offers.get(Math.floorMod(notice.id, offers.size())).biome;
                    }
                }
            }
            saveNotice(slot, notice);
        }
    }

    public static void saveNotice(int slot, Notice notice){
        // The field order must match loadNotice. A null notice writes an empty string, which
        // splits into fewer than seven parts and so loads back as no notice.
        GameSettings.putString("wanted_notice_" + slot,
                notice == null ? "" : notice.id + ";" + notice.name + ";" + notice.creature + ";" + notice.rank
                + ";" + notice.biome.upperCaseTheme() + ";" + notice.percent + ";" + notice.count);
    }

    /**
     * Reads at most 2000 characters. Lines without exactly four fields or with a non-numeric rank
     * are skipped, and ranks are clamped to 0..5.
     */
    public static ArrayList<Head> loadWall(){
        ArrayList<Head> wall = new ArrayList<>();
        for (String line : GameSettings.getStringBounded(2000, "wanted_wall", "").split("\n")){
            String[] parts = line.split(";");
            if (parts.length != 4) continue;
            Head head = new Head();
            head.name = parts[0];
            head.creature = parts[1];
            try {
                head.rank = Math.max(0, Math.min(5, Integer.parseInt(parts[2])));
            } catch (NumberFormatException e){
                continue;
            }
            head.detail = parts[3];
            wall.add(head);
        }
        return wall;
    }

    public static ArrayList<String> loadWallNames(){
        ArrayList<String> names = new ArrayList<>();
        for (Head head : loadWall()) names.add(head.name);
        return names;
    }

    /**
     * Ranks below 6 use the creature rank letter; rank 6 or higher shows the world rank name.
     */
    public static String getRankName(int rank){
        return rank >= 6 ? Messages.get(Wanted.class, "world_rank") : GateCreature.rankLetter(rank);
    }

    /**
     * Returns null when the gate has modifiers, when there is no run, or when the hunt has no
     * notice id above 0. An id whose notice is no longer in any slot also gives null.
     */
    public static Notice getCurrentNotice(){
        if (Gate.hasModifiers()) return null;
        Run run = Run.instance;
        return run != null && run.hunt.noticeId > 0 ? findNoticeById(run.hunt.noticeId) : null;
    }

    /**
     * Indexed by notice rank, so the order must stay E through S followed by the world rank, which
     * is index 6.
     */
    public static final Gate.GameMode[] rankModes = {
            Gate.GameMode.ERANK, Gate.GameMode.DRANK, Gate.GameMode.CRANK,
            Gate.GameMode.BRANK, Gate.GameMode.ARANK, Gate.GameMode.SRANK,
            Gate.GameMode.WORLDRANK
    };

    /**
     * Needs at least seven fields. The rank is clamped to 0..6, percent to 0..75 and count to at
     * least 0, and an unknown biome becomes FOREST. Any bad number, or an id of 0 or less, gives
     * null.
     */
    public static Notice loadNotice(int slot){
        String[] parts = GameSettings.getStringBounded(200, "wanted_notice_" + slot, "").split(";");
        if (parts.length < 7) return null;
        try {
            Notice notice = new Notice();
            notice.id = Integer.parseInt(parts[0]);
            notice.name = parts[1];
            notice.creature = parts[2];
            notice.rank = Math.max(0, Math.min(6, Integer.parseInt(parts[3])));
            GateBiome biome = GateBiome.fromName(parts[4]);
            notice.biome = biome != null ? biome : GateBiome.FOREST;
            notice.percent = Math.max(0, Math.min(75, Integer.parseInt(parts[5])));
            notice.count = Math.max(0, Integer.parseInt(parts[6]));
            return notice.id > 0 ? notice : null;
        } catch (NumberFormatException e){
            return null;
        }
    }

    public static final String[] firstNames = {
            "Varn", "Iska", "Dorrek", "Sable", "Maro",
            "Tesk", "Ylva", "Corvin", "Rhea", "Brannoc",
            "Kesh", "Oriel", "Juno", "Haldis", "Fenwick",
            "Sorrel", "Vex", "Teodor", "Nyra", "Calder",
            "Mirela", "Ostrin"
    };

    public static final String[] lastNames = {
            "Holt", "Ashgrave", "Morrow", "Thane", "Vell",
            "Crane", "Dusk", "Harrow", "Quill", "Rook",
            "Stannis", "Wyck", "Barrow", "Lisk", "Fane",
            "Corr"
    };

    public static final String[] creatureNames = {
            "Bandit", "BanditDuelist", "BanditBruiser", "BanditTorchbearer",
            "BanditShade", "Deserter", "RenegadeLancer", "RogueArcher",
            "RogueMage", "FallenPriest"
    };

    public static final class Notice {

        public int id;
        public String name = "";
        public String creature = creatureNames[0];
        public int rank;
        public GateBiome biome = GateBiome.FOREST;
        public int percent;
        public int count;

        /**
         * Looks up the creature by its simple name in the creatures package. If that fails or the
         * class is not a GateCreature, it tries again with the first creature name, reporting
         * lookup errors rather than throwing them.
         */
        public Class getCreatureClass(){
            Class cls = null;
            try {
                cls = StatusMapper.forName("at.solmerel.gate.actors.mobs.gate.creatures." + creature);
            } catch (Exception e){
                Game.reportError(e);
            }
            // fall back to the first creature when the stored one is unknown
            if (cls == null || !GateCreature.class.isAssignableFrom(cls)){
                cls = null;
                try {
                    cls = StatusMapper.forName("at.solmerel.gate.actors.mobs.gate.creatures." + creatureNames[0]);
                } catch (Exception e){
                    Game.reportError(e);
                }
            }
            return cls.asSubclass(GateCreature.class);
        }

        /**
         * Capped at 5, so ranks 5 and 6 both give 5.
         */
        public int getNextRank(){
            return Math.min(5, rank + 1);
        }
    }

    /**
     * One parsed wall line; loadWall has already clamped its rank to 0..5.
     */
    public static final class Head {

        public String name;
        public String creature;
        public int rank;
        public String detail;
    }

    /**
     * Per-run hunt state saved with the run; a noticeId of 0 means no notice, which is what
     * getCurrentNotice expects.
     */
    public static final class Hunt implements RunPart {

        public int noticeId;
        public String name = "";
        public boolean bolting;
        public boolean escaped;
        public boolean counted;

        @Override
        public void storeInto(Bundle bundle){
            bundle.putAt(noticeId, "w_notice");
            bundle.putString("w_name", name);
            bundle.data.putBoolean("w_bolting", bolting);
            bundle.data.putBoolean("w_escaped", escaped);
            bundle.data.putBoolean("w_counted", counted);
        }

        @Override
        public void restoreFrom(Bundle bundle){
            noticeId = bundle.getInt("w_notice");
            name = bundle.getString("w_name");
            bolting = bundle.has("w_bolting");
            escaped = bundle.has("w_escaped");
            counted = bundle.has("w_counted");
        }
    }
}
