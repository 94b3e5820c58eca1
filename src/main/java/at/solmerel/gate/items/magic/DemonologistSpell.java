/*
 * Base for spells cast by choosing a cell and paying with the hero's mana. The ZAP action checks
 * MagicImmune and the mana cost, stores the hero and spell in Item's shared curUser and curItem,
 * and hands castListener to the cell selector. The listener then deducts mana and calls fireBolt.
 * The bolt's callback runs applyEffect, dispels invisibility, refreshes the quickslot and spends a
 * turn. Subclasses supply getManaCost and applyEffect and may replace fireBolt.
 */
package at.solmerel.gate.items.magic;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bracelets.ManaConduit;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.ui.QuickSlotButton;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DemonologistSpell extends Item {

    /**
     * LinkedHashMap keeps insertion order, so spells are granted from the lowest hero level up.
     */
    public static final LinkedHashMap<Class<? extends DemonologistSpell>, Integer> spellTiers = new LinkedHashMap<>();

    static {
        spellTiers.put(RunicShell.class, 5);
        spellTiers.put(DustStorm.class, 7);
        spellTiers.put(Overload.class, 9);
        spellTiers.put(DeathRefusalSpell.class, 11);
        spellTiers.put(NullField.class, 15);
    }

    /**
     * Grants each spell whose level the hero has reached and does not yet hold, so repeated calls
     * add no duplicates. Example: a level 9 hero holding none gets RunicShell, DustStorm and
     * Overload, in that order.
     */
    public static void unlockSpells(Hero hero) {

        for (Map.Entry<Class<? extends DemonologistSpell>, Integer> entry : spellTiers.entrySet() ) {
            if (hero.level >= entry.getValue()) {

                if (hero.belongings.findItem(entry.getKey()) == null) {
                    DemonologistSpell unlockedSpell = (DemonologistSpell) Reflection.newInstance(entry.getKey());
                    unlockedSpell.identify(true);
                    unlockedSpell.collect();

                    GLog.positive(Messages.get(unlockedSpell, "announce"));
                }

            }
        }

    }

    {
        defaultAction = "ZAP";

        upgradable = true;
    }

    @Override
    public void execute(Hero hero, String action) {
        GameScene.clearSelection();
        if (action.equals("ZAP")) {
            if (Run.instance.hero.hasBuff(MagicImmune.class)) {
                GLog.warning(Messages.getClassText(Wand.class, "no_magic"));
                return;
            }
            // This is only a check: mana is taken later in castListener once a cell is chosen, so
            // cancelling the selection costs nothing.
            if (this.getManaCost() > Run.instance.hero.mana) {
                GLog.warning(Messages.get(this, "fizzles"));
            } else {
                // castListener is static and reads these shared fields, so they must be set before
                // selectCell.
                curUser = Run.instance.hero;
                curItem = this;
                GameScene.selectCell(castListener);
            }
        }
    }

    @Override
    public ArrayList<String> actions(Hero hero) {
        ArrayList<String> actions = super.actions(hero);
        actions.add("ZAP");
        actions.remove("DROP");
        actions.remove("THROW");
        return actions;
    }

    @Override
    public boolean isUpgradable() {
        // Caps upgrades at level 2, the highest level the subclasses' tables handle.
        return level < 2;
    }

    // Cast spell logic
    public abstract void applyEffect(Sightline path);

    public static final CellSelector.Listener castListener = new CellSelector.Listener() {
        @Override
        public void onSelect(Integer target) {
            // A null target means the selection was cancelled.
            if (target != null && curItem instanceof DemonologistSpell) {

                DemonologistSpell demonologistSpell = (DemonologistSpell) curItem;

                Sightline sightline = new Sightline(curUser.pos, target, 23);

                int cell = sightline.visibleTarget;
                curUser.sprite.jumpTo(cell);

                // Quickslot targeting prefers a character on the chosen cell; otherwise it uses
                // whoever stands on the bolt's visible target.
                if (Turns.occupancy.getAt(target) != null) {
                    QuickSlotButton.target(Turns.occupancy.getAt(target));
                }
                else {
                    QuickSlotButton.target(Turns.occupancy.getAt(cell));
                }

                curUser.acting = false;
                // Mana is paid before the bolt resolves, so it is spent even if applyEffect finds
                // no valid target; ManaConduit.tryNegate decides the amount charged.
                curUser.mana -= ManaConduit.tryNegate(demonologistSpell.getManaCost(), curUser);

                // Runs when the missile arrives: the effect comes first, then invisibility is
                // dispelled and the slot refreshed, and the turn is spent last.
                demonologistSpell.fireBolt(sightline, () -> {
                    demonologistSpell.applyEffect(sightline);
                    Invisibility.dispel();
                    finishUse();
                    curUser.spend(1.0F);
                });
            }
        }

        @Override
        public String prompt() { return Messages.getClassText(DemonologistSpell.class, "prompt"); }
    };

    /** The cast is done: the spell's slot shows its new state. */
    public static void finishUse() {
        updateQuickslot();
    }

    public void fireBolt(Sightline path, Callback action) {
        CharSprite sprite = Item.curUser.sprite;
        MagicMissile.launch(sprite.parent, 11, sprite, path.visibleTarget, action);
        Sample.INSTANCE.playDefault(Assets.Sounds.zapSound);
    }

    /**
     * value is 0, so Math.max yields 1; subclasses override this with their own costs.
     */
    public int getManaCost() {
        int value = 0;

        return Math.max(1, value);
    }

    @Override
    public String description() {
        String desc = super.description();

        // Levels map to tier1, tier2 and tier3; higher levels still read tier3, and nothing is
        // added when Messages.find returns null.
        String spellDescNow = Messages.find(this, "tier" + (Math.min(2, level) + 1));
        if (spellDescNow != null) {
            desc += "\n\n" + Messages.getClassText(DemonologistSpell.class, "level_now",
                    level) + "\n" + spellDescNow;
        }

        return desc;
    }

    @Override
    public boolean isCursed() {
        return true;
    }

}
