/*
 * Holds the secret realm catalogue, the per-run realm state that is saved and restored, and
 * helpers that build and offer treasure rewards. `offerTreasures` reads `State.treasures` and
 * hands a `RealmChooseCallback` to the game thread, which clears that list once the player picks.
 * `prepareItem` is the base of `makeWeapon` and `makeArmor`: it uncurses, upgrades and identifies
 * gear. The sliver helpers write per-Sovereign flags to `GameSettings` and count defeated
 * Sovereigns.
 */
package at.solmerel.gate.quests;

import at.solmerel.gate.Run;
import at.solmerel.gate.RunPart;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

/**
 * Shared Realm data and treasure offering. Runtime state is stored on {@link State}.
 */
public class SecretRealms {

    public enum Realm {
        DRAGON  ("mobs/realm_dragon",  1.4f),
        SERAPH  ("mobs/realm_seraph",  1.4f),
        DEMON   ("mobs/realm_demon",   1.2f),
        GOD     ("mobs/realm_god",     1.6f),
        PHOENIX ("bosses/phoenix",     1.25f, true, false, 1.0f),
        /**
         * The two-argument constructor gives a guarded, non-boss realm with a loot multiplier of
         * 1.0. `PHOENIX` is the boss realm and is unguarded. `ASTRAL` is unguarded with a 1.5 loot
         * multiplier but is not a boss.
         */
        ASTRAL  ("mobs/realm_astral",  1.8f,  false, false, 1.5f);

        public final String spritePath;
        public final float  scale;
        public final boolean boss;
        public final boolean guarded;
        public final float  lootMultiplier;
        /** The boss realm's guardian rises once from a lethal hit. */
        public final boolean canRevive;

        Realm(String spritePath, float scale) {
            this(spritePath, scale, false, true, 1.0f);
        }

        Realm(String spritePath, float scale, boolean boss, boolean guarded, float lootMultiplier) {
            this.spritePath    = spritePath;
            this.scale         = scale;
            this.boss          = boss;
            this.guarded       = guarded;
            this.lootMultiplier = lootMultiplier;
            // `canRevive` copies `boss`, so among these constants only `PHOENIX` can revive.
            this.canRevive      = boss;
        }

        public String warpKey() {
            switch (this) {
                case DRAGON:
                    return "warp_c";
                case SERAPH:
                    return "warp_d";
                case DEMON:
                    return "warp_e";
                case PHOENIX:
                    return "warp_a";
                case GOD:
                case ASTRAL:
                default:
                    // `GOD`, `ASTRAL` and any value without its own case share `"warp_b"`.
                    return "warp_b";
            }
        }
    }

    /**
     * Per-run realm state: the realm awaiting entry and the treasure list currently on offer. A
     * null field means nothing is pending or offered.
     */
    public static final class State implements RunPart {

        public Realm  pending   = null;
        public java.util.ArrayList<Item> treasures = null;

        @Override
        public final void storeInto(Bundle bundle) {

            // Keys are written into a fresh sub-bundle only when their field is non-null. On
            // restore, an absent key leaves the field at its null default.
            Bundle b = new Bundle();

            if (pending != null) b.putString("realm_pending", pending.name());
            if (treasures != null) b.putBundlables("realm_treasures", treasures);

            bundle.putBundle("quests", b);
        }

        @Override
        public final void restoreFrom(Bundle bundle) {
            Bundle b = bundle.getBundle("quests");
            // An empty sub-bundle leaves both fields null.
            if (b.empty) return;

            if (b.containsKey("realm_pending")) {
                try {
                    // A stored name that matches no `Realm` constant makes `valueOf` throw; it is
                    // caught here and `pending` is left null.
                    pending = Realm.valueOf(b.getString("realm_pending"));
                } catch (IllegalArgumentException e) {
                    pending = null;
                }
            }
            if (b.containsKey("realm_treasures")) {
                treasures = (java.util.ArrayList<Item>) b.getBundlablesOf(Item.class, "realm_treasures");
                // An empty restored list is normalised to null, so the offer counts as absent, the
                // same as in `offerTreasures`.
                if (treasures.isEmpty()) treasures = null;
            }
        }
    }

    public static void offerTreasures() {
        java.util.ArrayList<Item> treasures = Run.instance.realms.treasures;
        // A null or empty list means there is nothing to offer; it is normalised to null so later
        // checks see a single "no offer" state.
        if (treasures == null || treasures.isEmpty()) {
            Run.instance.realms.treasures = null;
            return;
        }

        String[] options = new String[treasures.size()];
        // Labels follow list order, so the index the window returns picks the matching item from
        // the same list.
        for (int i = 0; i < treasures.size(); i++)
            options[i] = Messages.titleCase(treasures.get(i).name());

        // The window is built and shown on the game thread rather than on the caller's thread.
        Game.runOnGameThread(new RealmChooseCallback(options, treasures));
    }

    /**
     * A null item becomes random gear. The result is uncursed with its curse status known,
     * upgraded `upgrades` times (zero or a negative count does none), then identified. For
     * example, `makeArmor` passes 3, giving three `upgrade` calls.
     */
    public static Item prepareItem(int upgrades, Item item) {
        if (item == null) item = Generator.randomGear();

        item.cursed = false;
        item.cursedKnown = true;
        for (int i = 0; i < upgrades; i++) {
            item.upgrade();
        }
        item.identify();

        return item;
    }

    public static Item makeWeapon(Weapon weapon, Weapon.Imbuement imbuement, int upgrades) {
        Item item = prepareItem(upgrades, weapon);
        // If `weapon` was null, the random gear may not be a `Weapon`; in that case the imbuement
        // is skipped.
        if (item instanceof Weapon) {
            ((Weapon) item).imbue(imbuement);
        }
        return item;
    }

    public static Item makeArmor(Armor armor, Armor.Etching etching) {
        // Armor always gets three upgrades. The etching is applied only if the prepared item
        // really is `Armor`.
        Item item = prepareItem(3, armor);
        if (item instanceof Armor) {
            ((Armor) item).etch(etching);
        }
        return item;
    }

    public static void recordSliverTreasure(Item item) {
        // Items with no origin are left untouched.
        if (item.origin == null || item.origin.isEmpty()) return;

        for (at.solmerel.gate.guild.Sovereign sovereign : at.solmerel.gate.guild.Sovereign.values()) {
            if (sovereign.name().equals(item.origin)) {
                // `Locale.ROOT` keeps the setting key the same whatever the device locale, e.g.
                // `"sliver_treasure_" + lowercased name`.
                at.solmerel.gate.persistence.GameSettings.putBoolean(
                        "sliver_treasure_" + sovereign.name().toLowerCase(java.util.Locale.ROOT), true);
            }
        }
        // The origin is cleared even when no Sovereign matched, so calling this again on the same
        // item returns at the first check.
        item.origin = "";
    }

    public static int countSliverTreasures() {
        // Special mode always reports zero.
        if (at.solmerel.gate.Gate.isSpecialMode()) return 0;

        int count = 0;
        // The count comes from each Sovereign's defeated status, not from the flags written by
        // `recordSliverTreasure`.
        for (at.solmerel.gate.guild.Sovereign sovereign : at.solmerel.gate.guild.Sovereign.values()) {
            if (sovereign.isDefeated()) count++;
        }
        return count;
    }
}
