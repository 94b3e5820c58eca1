/*
 * Decides when badges are earned and records them in the static sets and counters of BadgeStore.
 * Trigger methods for bosses, champions, item levels, depths and counters look up a row in
 * BadgeTables, pick the qualifying badges and pass them to announceBadge. announceBadge logs the
 * message and, for a new badge, calls unlockBadge, which adds it to earnedBadges and forwards any
 * mapped achievement id. pendingBadges is filled alongside, and pickBadges can consult it to skip
 * badges already queued. Runs whose seedText is non-empty never unlock or announce anything, while
 * getProgressText and maxFallDepth only read stored counters.
 */
package at.solmerel.gate;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.remains.RemainsItem;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.levels.rooms.special.AltarRoom;
import at.solmerel.gate.levels.rooms.special.SacrificeRoom;
import at.solmerel.gate.levels.rooms.special.StatueRoom;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Numbers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntPredicate;

import unnamed.TaggedTask;

public class Badges {

    /**
     * Works only at a checkpoint. The boss index is depth divided by biome length, so with a biome
     * length of 5, depth 10 gives slainId 2 and picks the second entry of the boss row. Indexes
     * outside 1 to the row length return without awarding.
     */
    public static void checkBossSlain() {
        if (!Gate.isCurrentCheckpoint()) return;

        BadgeTables.Row row = BadgeTables.findRow("boss");
        Badge[] list = row.badges;
        int slainId = Run.instance.depth / Gate.biomeLength();

        if (slainId < 1 || slainId > list.length) {
            return;
        }

        Badge badge = list[slainId - 1];
        BadgeStore.pendingBadges.add(badge);
        announceBadge(badge);

        // The first boss also unlocks the hero class's firstBadge and the third boss the subclass
        // badge. Each then awards the combined badge once every badge in its map is earned.
        LinkedHashMap<?, BadgeTables.ClassAwards> progress = BadgeTables.awardsByClass;
        BadgeTables.ClassAwards classAward = progress.get(Run.instance.hero.heroClass);

        if (list[slainId - 1] == Badge.BOSS_SLAIN_1) {
            // A hero class with no entry in the map returns here, which also skips the remains
            // check below.
            if (classAward == null) return;
            Badge toUnlock = classAward.firstBadge;
            BadgeStore.pendingBadges.add(toUnlock);
            unlockBadge(toUnlock);
            if (allMatch(progress.values(), class_badge -> class_badge.firstBadge)) {
                awardBadge(Badge.BOSS_SLAIN_1_ALL_CLASSES);
            }

        } else if (list[slainId - 1] == Badge.BOSS_SLAIN_3) {
            LinkedHashMap<?, Badge> subclassProgress = BadgeTables.badgeBySubClass;
            Badge sub_badge = subclassProgress.get(Run.instance.hero.subClass);
            // A subclass with no badge returns here as well, skipping the remains check.
            if (sub_badge == null) return;
            BadgeStore.pendingBadges.add(sub_badge);
            unlockBadge(sub_badge);

            if (allMatch(subclassProgress.values(), sub -> sub)) {
                awardBadge(Badge.BOSS_SLAIN_3_ALL_SUBCLASSES);
            }
        }

        // Needs both the statistics flag and a RemainsItem in the hero's belongings.
        if (Run.instance.statistics.qualifiedForBossRemainsBadge
                && Run.instance.hero.belongings.findItem(RemainsItem.class) != null) {
            awardBadge(Badge.BOSS_SLAIN_REMAINS);
        }
    }

    /**
     * A zero count awards nothing. Otherwise pickBadges collects every champion badge whose
     * threshold the count reaches, even ones already pending, silently unlocks all but the last,
     * and this method announces the last.
     */
    public static void checkChampion(int typeNamed) {
        if (typeNamed == 0) return;

        BadgeTables.Row row = BadgeTables.findRow("champion");
        Badge augmented = pickBadges(row.badges,
                i -> typeNamed >= row.thresholds[i], false, false);

        if (augmented != null) {
            BadgeStore.pendingBadges.add(augmented);
            announceBadge(augmented);
        }
    }

    /**
     * After announcing the death badge, checks the DEATH_FROM_ALL group so its leader is awarded
     * once all of its members are earned.
     */
    public static void grantDeathBadge(Badge badge){
        BadgeStore.pendingBadges.add(badge);
        announceBadge(badge);
        checkGroupBadges(Badge.DEATH_FROM_ALL);
    }

    /**
     * Adds to the stored counter and marks the store dirty, then lets checkTotalBadges grant any
     * TOTAL-row badge whose threshold the new sum reaches.
     */
    public static void incrementCounter(int toAdd, String itemLevel) {
        int value = BadgeStore.getCounter(itemLevel);
        value += toAdd;
        BadgeStore.counters.put(itemLevel, value);
        BadgeStore.dirty = true;
        checkTotalBadges(itemLevel);
    }

    /**
     * The stored best item level is raised whether or not the level is known, but badges are only
     * considered for a known level on a non-artifact.
     */
    public static void checkItemLevel(Item monothecin) {
        int value = monothecin.level();
        int itemLevel = BadgeStore.getCounter("item_level");

        if (value > itemLevel) {
            itemLevel = value;
            BadgeStore.counters.put("item_level", itemLevel);
            BadgeStore.dirty = true;
        }

        if (monothecin.levelKnown && !(monothecin instanceof Artifact)) {
            // A hand weapon with a known level may also earn UNLOCK_MONARCH when the hero stands
            // in one of the listed room types.
            if (monothecin instanceof HandWeapon) checkMonarch();

            BadgeTables.Row row = BadgeTables.findRow("item_level");
            // Badges already pending are skipped and the rest are marked pending. With thresholds
            // 3, 6 and 9, a level 7 item unlocks the first badge silently and announces the
            // second.
            Badge awarded = pickBadges(row.badges,
                    i -> monothecin.level() >= row.thresholds[i], true, true);
            announceBadge(awarded);
        }
    }

    /**
     * Rows that are missing or not of TOTAL kind are ignored. Each unearned badge whose threshold
     * the total meets goes through grantBadge, which also saves the store.
     */
    public static void checkTotalBadges(String useLevel) {
        BadgeTables.Row row = BadgeTables.findRow(useLevel);
        if (row == null) return;
        Badge[] list = row.badges;
        if (row.kind == BadgeTables.Kind.TOTAL) {

            int total = BadgeStore.getCounter(useLevel);
            for (int i=0; i < list.length;i++) {
                if ((total >= row.thresholds[i])
                        && (!BadgeStore.earnedBadges.contains(list[i]))) {
                    grantBadge(list[i]);
                }
            }
        }
    }

    /**
     * Each group holds its leader at index 0 and its members after it, and the leader is announced
     * only when every member is earned. If a matching group has an unearned member, the whole
     * method returns at once.
     */
    public static void checkGroupBadges(Badge key) {

        for (Badge[] group : BadgeTables.groupedBadges){
            if (group[0] != key) continue;
            for (int i = 1; i < group.length; i++){
                if (!BadgeStore.earnedBadges.contains(group[i])) {
                    return;
                }
            }

            if (!BadgeStore.earnedBadges.contains(group[0])){
                announceBadge(group[0]);
            }
        }
    }
    /**
     * A catalog whose discovered count equals its total and that maps to an unearned badge gets
     * that badge. The ALL_ITEMS_IDENTIFIED group is checked afterwards, so it sees the badges just
     * unlocked.
     */
    public static void checkAllItemsIdentified() {
        for (Catalog cat : Catalog.values()) {
            Badge badge = Catalog.badges.get(cat);
            if (    cat.discoveredCount() == cat.totalCount()
                    && badge != null
                    && !BadgeStore.earnedBadges.contains(badge)) {
                announceBadge(badge);
            }
        }
        checkGroupBadges(Badge.ALL_ITEMS_IDENTIFIED);
    }

    public static void checkClassAwards() {
        LinkedHashMap<?, BadgeTables.ClassAwards> progress = BadgeTables.awardsByClass;
        BadgeTables.ClassAwards classAward = progress.get(Run.instance.hero.heroClass);
        // A class without an entry yields null, which unlockBadge ignores.
        Badge toUnlock = classAward == null ? null : classAward.thirdBadge;
        unlockBadge(toUnlock);
    }

    /**
     * Awarded once, when a hero on a RegularLevel stands in a hidden, sacrifice, altar or statue
     * room. The diary page is unlocked only in unseeded runs.
     */
    public static void checkMonarch() {
        if (!(BadgeStore.earnedBadges.contains(Badge.UNLOCK_MONARCH))) {

            if (Run.instance.hero != null && Run.instance.level instanceof RegularLevel) {
                Room room = ((RegularLevel) Run.instance.level).roomAt(Run.instance.hero.pos);
                if (    room instanceof HiddenRoom
                        || room instanceof SacrificeRoom
                        || room instanceof AltarRoom
                        || room instanceof StatueRoom) {

                    announceBadge(Badge.UNLOCK_MONARCH);
                    if (Run.instance.seedText.isEmpty()) {
                        Document.AWAKENED_DIARY.unlockPage("old_king");
                    }
                }
            }
        }
    }

    /**
     * The stored counter keeps the highest level ever reached, but the badge check uses the level
     * just found rather than the stored best.
     */
    public static void raiseCounter(int foundLevel, String depth) {

        int depthReached = BadgeStore.getCounter(depth);

        if (foundLevel > depthReached) {
            depthReached = foundLevel;
            BadgeStore.counters.put(depth, depthReached);
            BadgeStore.dirty = true;
        }

        BadgeTables.Row row = BadgeTables.findRow(depth);
        Badge awarded = pickBadges(row.badges,
                i -> foundLevel >= row.thresholds[i], true, true);
        announceBadge(awarded);
    }

    /**
     * Unlike awardBadge, this saves the store right after announcing.
     */
    public static void grantBadge(Badge b) {
        if (b != null && !BadgeStore.earnedBadges.contains(b)) {
            BadgeStore.pendingBadges.add(b);
            announceBadge(b);
            BadgeStore.save(false);
        }
    }
    /**
     * Returns the badge array of the first row that contains target, or null when no row does.
     */
    public static Badge[] findBadgeRow(Badge target) {
        for (BadgeTables.Row row : BadgeTables.rows) {
            if (Arrays.asList(row.badges).contains(target)) {
                return row.badges;
            }
        }
        return null;
    }

    public static void unlockBadge(Badge badge) {
        // Seeded runs never record badges.
        if (badge == null || !Run.instance.seedText.isEmpty()) return;

        // The dirty flag and the achievement call happen only when add reports that the badge was
        // newly added.
        if (BadgeStore.earnedBadges.add(badge)) {
            BadgeStore.dirty = true;
            String id = (String) Achievements.badgeIds.get(badge);
            if (id != null) {
                Achievements.unlockAchievement(id);
            }
        }
    }

    public static void awardBadge(Badge to_add){
        if (!BadgeStore.earnedBadges.contains(to_add)) {
            announceBadge(to_add);
        }
    }

    /**
     * True when the selector maps every element to an earned badge. An empty collection yields
     * true.
     */
    public static <T> boolean allMatch(Collection<T> progress, Function<T, Badge> selector) {
        for (T classAward : progress) {
            Badge classAwards = selector.apply(classAward);
            if (!BadgeStore.earnedBadges.contains(classAwards)) {
                return false;
            }
        }
        return true;
    }

    /// /////////////////////////
    //  Other Badge Management //
    /// /////////////////////////

    public static void announceBadge(Badge badge) {

        // Null badges and seeded runs produce no message. An already-earned badge is re-announced
        // as endorsed unless it is quiet.
        if (badge != null
                && Run.instance.seedText.isEmpty()) {
            if (BadgeStore.earnedBadges.contains(badge)) {
                if (!badge.quiet) {
                    GLog.highlight( Messages.get(Badges.class, "endorsed", badge.title() ) );
                    GLog.newLine();
                }
            } else {
                unlockBadge(badge);
                GLog.highlight(Messages.get(Badges.class, "new", badge.title() + " (" + badge.desc() + ")"));
                GLog.newLine();
                Game.runOnGameThread(new TaggedTask(11, badge));

                // A new UNLOCK_ badge triggers the all_classes achievement once every class badge
                // is earned. The early return skips only that achievement.
                if (badge.name().startsWith("UNLOCK_")) {
                    for (Badge b : Achievements.classBadges) {
                        if (!BadgeStore.earnedBadges.contains(b)) {
                            return;
                        }
                    }
                    Achievements.unlockAchievement("all_classes");
                }
            }
        }
    }

    /**
     * Returns the largest counter whose key starts with f1_falls_, or 0 when there are none.
     */
    public static int maxFallDepth() {
        int max = 0;
        for (Map.Entry<String, Integer> entry : BadgeStore.counters.entrySet()) {
            if (entry.getKey().startsWith("f1_falls_") && entry.getValue() > max) {
                max = entry.getValue();
            }
        }
        return max;
    }

    /**
     * Treats the counter as a bit set. With counter 5 and bit 1 the mask is 2, so the counter
     * becomes 7, is saved, and true is returned. Bit 2 is already set in 5, so it would return
     * false.
     */
    public static boolean trySetBit(int bit, String cardinalId) {
        int counter = BadgeStore.getCounter(cardinalId);
        int mask = 1 << bit;
        if ((counter & mask) != 0) return false;
        BadgeStore.counters.put(cardinalId, counter | mask);
        BadgeStore.dirty = true;
        BadgeStore.save(false);
        return true;
    }

    /**
     * Uses the first non-ORDER row that contains the badge and builds its text from that row's
     * stored counter.
     */
    public static String getProgressText(Badge badge) {
        for (BadgeTables.Row row : BadgeTables.rows) {
            int idx = (row.kind == BadgeTables.Kind.ORDER)
                    ? -1
                    : Arrays.asList(row.badges).indexOf(badge);
            if (idx < 0) continue;
            String key = row.key;
            int[] thresholds = row.thresholds;
            Badge[] list = row.badges;

            String noun = (row.kind == BadgeTables.Kind.TOTAL)
                    ? Messages.get(Badges.class, "progress_total")
                    : Messages.get(Badges.class, "progress_best");
            int best = BadgeStore.getCounter(key);
            String result = null;
            // An unearned badge shows its own target: a best of 40 against a threshold of 100
            // gives the noun followed by 40/100.
            if (!BadgeStore.earnedBadges.contains(badge)) {
                result = noun + " " + Numbers.format(best) + "/" + Numbers.format(thresholds[idx]);
            }
            // For an earned badge, names the first unearned badge in the row and caps the shown
            // count at that badge's threshold.
            for (int i = 0; i < list.length && result == null; i++) {
                if (!BadgeStore.earnedBadges.contains(list[i])) {
                    result = Messages.get(Badges.class, "progress_next",
                            list[i].title(), Math.min(best, thresholds[i]), thresholds[i]);
                }
            }
            // When every badge in the row is earned, only the best value and the all-done message
            // remain.
            if (result == null) {
                result = noun + " " + best + "\n" + Messages.get(Badges.class, "progress_all");
            }
            // The bosses_slain row also reports the spared count when it is positive.
            if (key.equals("bosses_slain") && BadgeStore.getCounter("bosses_spared") > 0) {
                return result + "\n"
                        + Messages.get(Badges.class, "progress_spared", BadgeStore.getCounter("bosses_spared"));
            }
            return result;
        }
        return null;
    }

    // every qualifying badge but the last is unlocked silently; the last one is returned
    public static Badge pickBadges(Badge[] row, IntPredicate qualifies,
                               boolean skipPending, boolean markPending) {
        // Indexes are collected in row order, so with ascending thresholds the returned badge is
        // the highest one reached.
        ArrayList<Badge> awarding = new ArrayList<>();
        for (int i = 0; i < row.length; i++) {
            if (qualifies.test(i)
                    && (!skipPending || !BadgeStore.pendingBadges.contains(row[i]))) {
                awarding.add(row[i]);
            }
        }
        for (int i = 0; i < awarding.size(); i++) {
            if (markPending) {
                BadgeStore.pendingBadges.add(awarding.get(i));
            }
            if (i < awarding.size() - 1) {
                unlockBadge(awarding.get(i));
            }
        }
        // Null when nothing qualifies, which announceBadge ignores.
        return awarding.isEmpty() ? null : awarding.get(awarding.size() - 1);
    }
}
