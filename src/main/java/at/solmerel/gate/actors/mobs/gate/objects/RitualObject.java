/*
 * Provides a single-use station whose effect depends on kind: FORGE upgrades a cursed upgradable
 * item for gold, PACT trades max HP for strength after a confirmation dialog, and VOID swaps an
 * item for a freshly rolled one of the same category. A hero interaction queues the matching
 * picker or dialog on the game thread and returns at once, and the callback that completes the
 * effect is what sets used. Cancelled, refused or unaffordable attempts leave the object usable.
 * Both kind and used are persisted so a spent object stays spent after reload.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.EquipableItem;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndBag;
import at.solmerel.gate.windows.WndOptions;

import java.util.Locale;

/**
 * One-shot interactable. {@link Kind#FORGE} upgrades a cursed item for gold; {@link Kind#PACT}
 * trades 10 max HP for +1 strength; {@link Kind#VOID} swaps an item of the player's choice for a
 * random one of the same kind. All three are spent once used.
 */
public class RitualObject extends GateObject {

    /**
     * Defaults to FORGE, but is overwritten by the constructor argument and again by
     * restoreFromBundle.
     */
    public Kind kind = Kind.FORGE;
    /**
     * Set only inside the picker and dialog callbacks once an effect has gone through, and checked
     * at the start of interact.
     */
    public boolean used;

    @SuppressWarnings("unused")
    public RitualObject() {
        // The no-argument form builds a FORGE object; a restored object then takes its real kind
        // from the bundle.
        this(Kind.FORGE);
    }

    public RitualObject(Kind kind) {
        super();
        used = false;
        scaleStatsToDepth();
        alignment = Alignment.BYSTANDER;
        mind = idleMind;
        properties.add(Property.INANIMATE);
        properties.add(Property.CONSTRUCT);
        rewardScale = 0;
        this.kind = kind;
    }

    @Override
    public String name() {
        // The key comes from the lowercased enum name, e.g. VOID gives "name_void"; Locale.ROOT
        // keeps the lowercasing independent of the device language.
        return Messages.forObject(this, "name_" + kind.name().toLowerCase(Locale.ROOT));
    }

    @Override
    public String description() {
        // Once spent, the "used" text is appended after a blank line.
        return Messages.forObject(this, "desc_" + kind.name().toLowerCase(Locale.ROOT))
                + (used ? "\n\n" + Messages.forObject(this, "used") : "");
    }

    @Override
    public boolean interact(Char c) {
        if (c != Run.instance.hero) return true;
        // The cast relies on c being the hero instance, which the check above guarantees.
        Hero hero = (Hero) c;
        if (used) {
            GLog.warning(Messages.forObject(this, "used"));
            return true;
        }
        // The choice happens later in a callback, so interact has already returned true before any
        // effect or cost is applied.
        Game.runOnGameThread(
                new Callback() {
                    @Override
                    public void call() {
                        switch (kind) {
                            case FORGE:
                                GameScene.selectItem(
                                        new WndBag.ItemPicker() {
                                            @Override
                                            public String getPrompt() {
                                                return Messages.forClass(
                                                        RitualObject.class, "forge_prompt");
                                            }

                                            @Override
                                            public boolean accepts(Item item) {
                                                // Only items that are both upgradable and cursed can
                                                // be offered to the forge.
                                                return item.isUpgradable() && item.isCursed();
                                            }

                                            @Override
                                            public void select(Item item) {
                                                // A null selection ends the forge without charging
                                                // gold and leaves the object usable.
                                                if (item == null) return;
                                                // Cost grows with the item's level and the current depth.
                                                int cost = 120 * (item.level() + 1) + Run.instance.depth * 20;
                                                // For example, a level 2 item at depth 5 costs 120*3
                                                // + 5*20 = 460; with less gold, only the cost is
                                                // reported and nothing changes.
                                                if (Run.instance.gold < cost) {
                                                    GLog.info(
                                                            Messages.forClass(
                                                                    RitualObject.class, "forge_gold", cost));
                                                    return;
                                                }
                                                // Gold is deducted before the upgrade, and used is
                                                // set only after both have happened.
                                                Run.instance.gold -= cost;
                                                item.upgrade();
                                                used = true;
                                                hero.sprite.emitter().burst(
                                                        Speck.factory(52, false), 6);
                                                GLog.good(
                                                        Messages.forClass(
                                                                RitualObject.class,
                                                                "forge_done",
                                                                item.name(),
                                                                cost));
                                            }
                                        });
                                return;
                            case PACT:
                                // The dialog offers two options, accept at index 0 and refuse at
                                // index 1.
                                GameScene.show(
                                        new WndOptions(
                                                null,
                                                Messages.capitalize(name()),
                                                Messages.forClass(RitualObject.class, "pact_offer"),
                                                new String[] {
                                                    Messages.forClass(RitualObject.class, "pact_accept"),
                                                    Messages.forClass(RitualObject.class, "pact_refuse")
                                                }) {
                                            @Override
                                            public boolean isLocked(int index) {
                                                return index == 0;
                                            }

                                            @Override
                                            public void onSelect(int index) {
                                                // Any index other than 0 counts as a refusal, with
                                                // no change, and the object stays usable.
                                                if (index != 0) return;
                                                // The max-HP boost drops by 10 and strength rises by
                                                // one before the hero's vitals are refreshed.
                                                hero.htBoost -= 10;
                                                hero.strength += 1;
                                                hero.refreshVitals(true);
                                                used = true;
                                                hero.sprite.emitter().burst(
                                                        Speck.factory(52, false), 6);
                                                GLog.bad(
                                                        Messages.forClass(RitualObject.class, "pact_done"));
                                            }
                                        });
                                return;
                            case VOID:
                            // default shares the VOID branch, so any kind not matched above
                            // behaves as VOID.
                            default:
                                GameScene.selectItem(
                                        new WndBag.ItemPicker() {
                                            @Override
                                            public String getPrompt() {
                                                return Messages.forClass(
                                                        RitualObject.class, "void_prompt");
                                            }

                                            @Override
                                            public boolean accepts(Item item) {
                                                // Accepts items the hero cannot currently equip
                                                // (non-equipables, or equipables the hero cannot
                                                // use) whose category has a replacement; each check
                                                // rolls a replacement and then discards it.
                                                return !(item instanceof EquipableItem
                                                                && item.canEquip(hero))
                                                        && randomReplacement(item) != null;
                                            }

                                            @Override
                                            public void select(Item item) {
                                                if (item == null) return;
                                                // The replacement is rolled again here,
                                                // independently of the roll made in accepts, so the
                                                // null check has to be repeated.
                                                Item replacement = randomReplacement(item);
                                                if (replacement == null) return;
                                                if (item.isUpgradable() && replacement.isUpgradable()) {
                                                    // Raises the replacement to one level above the
                                                    // offered item, e.g. a +2 item with a level 0
                                                    // replacement gets three upgrades to reach 3; a
                                                    // replacement already at or above that level is left
                                                    // as it is.
                                                    while (replacement.level() < item.level() + 1) {
                                                        replacement.upgrade();
                                                    }
                                                }
                                                // The offered item leaves the backpack before the
                                                // replacement is placed on the hero's cell.
                                                item.detach(hero.belongings.backpack);
                                                // Only an unbound replacement is dropped at the
                                                // hero's position.
                                                if (!replacement.isBound()) {
                                                    Run.instance
                                                            .level
                                                            .drop(hero.pos, replacement)
                                                            .drop();
                                                }
                                                used = true;
                                                GLog.good(
                                                        Messages.forClass(
                                                                RitualObject.class,
                                                                "void_done",
                                                                replacement.name()));
                                            }
                                        });
                                return;
                        }
                    }
                });
        return true;
    }

    /** Returns a freshly-rolled replacement of the same category as {@code offered}, or null. */
    public static Item randomReplacement(Item offered) {
        // Checks run in order and the first matching type wins; Draught maps to POTION and
        // Parchment to SCROLL, and any other item yields null, which makes the VOID picker reject
        // it.
        if (offered instanceof Weapon) return Generator.randomWeapon();
        if (offered instanceof Armor) return Generator.randomArmor();
        if (offered instanceof Bracelet)
            return Generator.random(Generator.Category.BRACELET);
        if (offered instanceof Wand)
            return Generator.random(Generator.Category.WAND);
        if (offered instanceof Artifact)
            return Generator.random(Generator.Category.ARTIFACT);
        if (offered instanceof Draught)
            return Generator.random(Generator.Category.POTION);
        if (offered instanceof Parchment)
            return Generator.random(Generator.Category.SCROLL);
        return null;
    }

    @Override
    public boolean isImmune(Class c) {
        return true;
    }

    @Override
    public void setGoal(int goal) {
        // Inert.
    }

    @Override
    public boolean act() {
        // The object only spends a turn each act and takes no other action.
        spend(1f);
        return true;
    }

    @Override
    public int getKindId() {
        // FORGE maps to 17, PACT to 18, and any other kind to 19.
        if (kind == Kind.FORGE) {
            return 17;
        }
        if (kind == Kind.PACT) {
            return 18;
        }
        return 19;
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // kind is written with putEnum, while used goes straight into the bundle's underlying data
        // under "used".
        bundle.putEnum("kind", kind);
        bundle.data.putBoolean("used", used);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // If the key is absent, the current kind is kept, which is FORGE for an object built by
        // the no-argument constructor.
        kind = bundle.getEnum("kind", Kind.class, kind);
        used = bundle.getBoolean("used");
    }

    public enum Kind {
        FORGE,
        PACT,
        VOID
    }
}
