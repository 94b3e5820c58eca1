/*
 * A quest key that stays concealed until enough play time has passed since pickup, or until the
 * hunter rank is high enough. It then names its secret realm and a target floor. Opening it on
 * that main-branch floor turns the first free neighbouring open cell into a branch portal and
 * removes the key. The floor is chosen lazily by rollFloor, which description and execute both
 * call. The realm name, floor and pickup time are saved in the bundle.
 */
package at.solmerel.gate.items.quest;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.quests.SecretRealms;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Locale;

public class RealmKey extends Item {

    /**
     * Measured in the same units as statistics.getTotalTime().
     */
    private static final float REVEAL_DELAY = 600f;

    /**
     * Holds an enum constant name of SecretRealms.Realm. It is parsed with valueOf when the key is
     * opened.
     */
    public String realm;

    /**
     * A value of -1 means no floor has been chosen yet.
     */
    public int floor;

    /**
     * The total play time at first pickup, or -1 if the key has never been picked up.
     */
    public float foundAt;

    {
        image = 33;
        unique = true;
        defaultAction = "OPEN";
        realm = SecretRealms.Realm.GOD.name();
        floor = -1;
        foundAt = -1;
    }

    @Override
    public String name() {
        return isRevealed()
                ? Messages.format(
                        this, "name_revealed",
                        Messages.format(this, "realm_"
                                + realm.toLowerCase(Locale.ROOT)))
                : super.name();
    }

    @Override
    public boolean isUpgradable() {
        return false;
    }

    @Override
    public boolean isQuestItem() {
        return true;
    }

    @Override
    public boolean doPickUp(int cell, Hero by) {
        // Only the first pickup sets the timestamp, so dropping the key and taking it again does
        // not restart the countdown.
        if (foundAt < 0)
            foundAt = Run.instance.statistics.getTotalTime();
        return super.doPickUp(cell, by);
    }

    @Override
    public String description() {
        if (!isRevealed()) {
            float delay = REVEAL_DELAY;
            // Example: found at 100 with current time 350 gives 100 + 600 − 350 = 350 left. The
            // shown value is rounded and never drops below 1.
            float left = foundAt < 0
                    ? delay
                    : foundAt + delay - Run.instance.statistics.getTotalTime();
            return Messages.format(
                    this, "desc_concealed",
                    Math.max(1, Math.round(left)));
        }

        // Reading the revealed description can choose or re-choose the floor.
        rollFloor();
        return Messages.format(
                this, "desc_revealed",
                Messages.format(this, "realm_"
                        + realm.toLowerCase(Locale.ROOT)), floor);
    }

    @Override
    public ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        actions.add("OPEN");
        return actions;
    }

    @Override
    public String actionName(Hero hero, String action) {
        // A wait is shown only for a concealed key that has been picked up; ceil rounds 12.2 up to
        // 13.
        if (action.equals("OPEN") && !isRevealed() && foundAt >= 0) {
            double wait = Math.ceil(
                    foundAt + REVEAL_DELAY - Run.instance.statistics.getTotalTime());
            return Messages.format(this, "ac_open_wait", (int) wait);
        }

        return super.actionName(hero, action);
    }

    @Override
    public void execute(final Hero hero, String action) {
        super.execute(hero, action);

        if (!action.equals("OPEN"))
            return;

        if (!isRevealed()) {
            GLog.warning(Messages.format(this, "concealed"));
            return;
        }

        rollFloor();
        // The key works only in branch 0 and only at the rolled depth.
        if (Run.instance.branch != 0 || Run.instance.depth != floor) {
            GLog.negative(Messages.format(this, "not_here", floor));
            return;
        }

        for (int n : Nav.neighbourOffsets) {
            final int cell = hero.pos + n;
            int t = Run.instance.level.map[cell];
            // Only these four terrain values count as open ground for the portal.
            boolean open = t == 5     || t == 6
                    || t == 10        || t == 7;

            if (open && Turns.occupancy.getAt(cell) == null
                    && Run.instance.level.heaps.heapAt(cell) == null) {
                // The pending realm is recorded before the portal is built.
                Run.instance.realms.pending =
                        SecretRealms.Realm.valueOf(realm);

                Level level = Run.instance.level;
                level.map[cell] = 22;

                LevelTransition portal = new LevelTransition(
                        level, cell, LevelTransition.Type.BRANCH_EXIT,
                        Run.instance.depth, 3,
                        LevelTransition.Type.BRANCH_ENTRANCE);

                portal.realm = realm;
                Run.instance.level.transitions.add(portal);
                GameScene.refreshCell(cell);

                GateVfx vfx = new GateVfx(
                        SecretRealms.Realm.valueOf(realm).warpKey(),
                        true, 10f);
                vfx.moveToCell(cell);
                GameScene.addEffect(vfx);
                CellEmitter.emitCell(cell).burst(
                        Speck.factory(46, false), 16);

                // The key is consumed only after a portal is placed; failure paths keep it.
                detach(hero.belongings.backpack);

                GLog.highlight(Messages.format(
                        this, "opens",
                        Messages.format(this, "realm_"
                                + realm.toLowerCase(Locale.ROOT))));
                return;
            }
        }

        GLog.warning(Messages.format(this, "no_room"));
    }

    /**
     * The stored floor is kept while it is positive and not above the current depth. Once the hero
     * goes deeper, a new floor is rolled.
     */
    public void rollFloor() {
        if (floor > 0 && floor >= Run.instance.depth)
            return;

        int biome = Gate.biomeLength();
        // With a biome length of 5 the cap is 24.
        int nearest = biome * 5 - 1;

        // At or beyond the cap the floor becomes the cap. For example, at depth 24 or 30 with
        // biome length 5, the floor is 24.
        if (Run.instance.depth >= nearest)
            floor = Run.instance.depth <= nearest
                    && Run.instance.depth % biome != 0
                    ? Run.instance.depth
                    : nearest;
        else {
            int f;
            int attempts = 0;
            do {
                // Rolls between the next depth and the cap, re-rolling multiples of the biome
                // length. After 30 attempts the last roll is kept even if it is such a multiple.
                f = Random.nextIntRange(Run.instance.depth + 1, nearest);
                attempts++;

                if (attempts >= 30)
                    break;
            } while (f % biome == 0);

            floor = f;
        }
    }

    public boolean isRevealed() {
        if (foundAt < 0)
            return false;
        if (Run.instance.statistics.getTotalTime()
                >= foundAt + REVEAL_DELAY)
            return true;

        // Before the delay has passed, a hunter rank with ordinal 4 or higher reveals the key
        // early.
        return HunterProfile.currentRank().ordinal() >= 4;
    }

    private static final String REALM = "realm";
    private static final String FLOOR = "floor";
    private static final String FOUND_AT = "found_at";

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putString(REALM, realm);
        bundle.putAt(floor, FLOOR);
        bundle.putFloat(FOUND_AT, foundAt);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);

        String key = bundle.getString(REALM);
        // A stored name that doesn't resolve to a Realm is ignored, and the default realm stays.
        if (Bundle.enumOf(SecretRealms.Realm.class, key) != null)
            realm = key;

        floor = bundle.getInt(FLOOR);
        foundAt = bundle.getFloat(FOUND_AT);
    }

}
