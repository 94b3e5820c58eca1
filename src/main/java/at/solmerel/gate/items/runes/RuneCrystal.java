/*
 * Sticky item carrying one rune Kind, which the player attaches to a weapon or to armor. ATTACH
 * opens an item picker limited by the kind's weapon flag. Selecting an item writes the kind into
 * that item's runeKind, replacing any old one, then consumes the crystal and one turn. Only the
 * kind is saved to the bundle, and the image choice is derived from it again on load.
 */
package at.solmerel.gate.items.runes;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Handling;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndBag;

import java.util.ArrayList;
import java.util.Locale;

public class RuneCrystal extends Item {

    {
        primaryAction = "ATTACH";
        sticky = true;
    }

    public static final int BASE_LEVEL = 0;

    public Kind kind = Kind.FURY;
    /**
     * Each kind's flag decides whether it goes on weapons (FURY, PRECISION, THIRST) or on armor
     * (WARDING, GRACE, BULWARK, THORNS).
     */
    public enum Kind {
        FURY(true),
        PRECISION(true),
        THIRST(true),
        WARDING(false),
        GRACE(false),
        BULWARK(false),
        THORNS(false);

        public final boolean weapon;

        Kind(boolean weapon) { this.weapon = weapon; }

        /**
         * Filters values() by the flag and picks from the matches, so a weapon pick has three
         * candidates and an armor pick has four.
         */
        public static Kind pickRandom(boolean weapon) {
            ArrayList<Kind> pool = new ArrayList<>();
            for (Kind k : values()) {
                if (k.weapon == weapon) pool.add(k);
            }
            return Random.pickRandom(pool);
        }

        /**
         * Message keys are the lowercase constant name, with "_desc" added for the description;
         * WARDING, for example, looks up "warding" and "warding_desc".
         */
        public final String describe() { return Messages.get(RuneCrystal.class, name().toLowerCase(Locale.ROOT)+"_desc"); }
        public final String getDisplayName() { return Messages.get(RuneCrystal.class, name().toLowerCase(Locale.ROOT)); }
    }

    /**
     * A coin flip picks weapon or armor first, so each weapon kind comes up with chance 1/2 × 1/3
     * = 1/6 and each armor kind with 1/2 × 1/4 = 1/8.
     */
    public static RuneCrystal createRandom() {
        boolean forWeapon = Random.nextInt(2) == 0;
        return new RuneCrystal(Kind.pickRandom(forWeapon));
    }

    public RuneCrystal() {
        super();
        kind = Kind.FURY;
        primaryAction = "ATTACH";
        sticky = true;
    }

    public RuneCrystal(Kind kind) {
        super();
        this.kind = kind;
        // Image 393 is used for weapon kinds and 394 for armor kinds; restoreFromBundle applies
        // the same rule.
        this.image = kind.weapon ? 393 : 394;
        primaryAction = "ATTACH";
        sticky = true;
    }

    @Override public final String name() { return Messages.get(RuneCrystal.class, "name", kind.getDisplayName()); }

    @Override public final boolean isIdentified() { return true; }
    @Override public final boolean isUpgradable() { return false; }

    @Override public final ArrayList<String> actions(Hero hero) {
        ArrayList<String> actions = super.actions(hero);
        actions.add("ATTACH");
        return actions;
    }

    @Override public final void execute(final Hero hero, String action) {
        super.execute(hero, action);

        if (action.equals("ATTACH")) {
            GameScene.selectItem(new WndBag.ItemPicker() {
                @Override public boolean accepts(Item item) {
                    // Only items of the kind's category are offered, which keeps the casts in
                    // select matched to the item's real type.
                    return kind.weapon ? (item instanceof Weapon) : (item instanceof Armor);
                }
                @Override public void select(Item item) {
                    // A cancelled pick returns without consuming the crystal or spending a turn.
                    if (item == null) return;
                    // The previous kind is read before it is overwritten, so it can be reported as
                    // replaced.
                    Kind old = item instanceof Weapon ? ((Weapon)item).runeKind : ((Armor)item).runeKind;
                    if (item instanceof Weapon) ((Weapon)item).runeKind = kind;
                    else ((Armor)item).runeKind = kind;
                    detach(hero);
                    if (old != null) GLog.info(Messages.get(RuneCrystal.class, "replaced", old.getDisplayName()));
                    GLog.positive(Messages.get(RuneCrystal.class, "attached", kind.getDisplayName(), Messages.titleCase(item.name())));
                    hero.sprite.emitter().burst(Speck.factory(46, false), 10);
                    hero.spend(1.0F);
                    hero.acting = false;
                    Handling.refreshView(hero);
                    Item.updateQuickslot();
                }
                @Override public String getPrompt() {
                    return Messages.get(RuneCrystal.class, kind.weapon ? "pick_weapon" : "pick_armor");
                }
            });
        }
    }

    @Override public final String description() {
        return Messages.get(RuneCrystal.class, kind.weapon ? "desc_weapon" : "desc_armor", kind.describe());
    }

    @Override public final int sellPrice() { return 120; }

    @Override public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.put("kind", kind);
    }

    @Override public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // The image isn't saved, so it is derived again from the restored kind.
        kind = bundle.getEnum("kind", Kind.class, kind);
        image = kind.weapon ? 393 : 394;
    }
}
