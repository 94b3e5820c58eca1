package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ObjectSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

/**
 * Interactable altar that demands a blood toll of the player. Each of the 3 offerings costs the
 * hero a share of health, measured as a percentage of max HP, and upgrades a random equipped
 * upgradable item; on the third offering there is a 35% chance the item is cursed instead.
 *
 * <p>An offering never drops the hero below 1 HP. Offerings are persisted; after the last one the
 * altar is spent.
 */
public class TrialAltar extends GateObject {

    /** HP % spent per successive offering: 15 / 25 / 35. */
    public static final int[] sacrificePercents = {15, 25, 35};

    /**
     * Offerings made so far, 0 to 3. Also the index into sacrificePercents.
     */
    public int offerings;

    @SuppressWarnings("unused")
    public TrialAltar() {
        scaleStatsToDepth();
        alignment = Alignment.BYSTANDER;
        mind = idleMind;
        properties.add(Property.CONSTRUCT);
        rewardScale = 0;
        offerings = 0;
    }

    @Override
    public boolean interact(Char c) {
        if (c != Run.instance.hero) {
            return true;
        }
        Hero h = Run.instance.hero;
        // At 3 the altar is spent. This also keeps the sacrificePercents index in range.
        if (offerings >= 3) {
            GLog.warning(Messages.forObject(this, "spent"));
            return true;
        }

        int percent = sacrificePercents[offerings];
        // Integer division floors, with a minimum of 1. At 60 max HP the second offering costs 60
        // * 25 / 100 = 15.
        int amount = Math.max(1, h.maxHp * percent / 100);

        // The toll is fixed here, but offerings only rises when the player accepts in the window.
        Game.runOnGameThread(new TrialAltarOffer(this, amount, h));
        return true;
    }

    @Override
    public boolean isImmune(Class c) {
        return true;
    }

    @Override
    public int getKindId() {
        return 29;
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(offerings, "offerings");
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        offerings = bundle.getInt("offerings");
    }

    static class OfferingWindow extends WndOptions {

        public final Hero hero;
        public final int    amount;
        public final TrialAltar altar;

        public OfferingWindow ( final TrialAltar  altar, ObjectSprite sprite, String title, String message, String[] options, Hero hero, int amount) {
            super (sprite, title, message, options);
            this.hero   = hero;
            this.amount = amount;
            this.altar  = altar;
        }

        @Override
        public void onSelect ( int index) {
            // Only the first option makes the offering. Other choices leave HP and offerings
            // unchanged.
            if (index != 0) {
                return;
            }
            // Spend the sacrifice.
            hero.hp = Math.max (1, hero.hp - amount);
            hero.sprite.getEmitter ().burst (Speck.factory (58, false), 6);

            // Pick a random upgradable candidate from the player's kit.
            ArrayList<Item> candidates = new ArrayList<> ();
            Belongings b = hero.belongings;
            // Only these five equipped slots are candidates; the backpack is never considered.
            Item[] pool = {b.mainWeapon, b.armor, b.bracelet, b.artifact, b.accessory};
            for (Item it : pool) {
                if (it != null && it.isUpgradable ()) {
                    candidates.add (it);
                }
            }

            // The offering counts even when nothing is upgradable. The HP is already spent by this
            // point.
            altar.offerings++;
            if (candidates.isEmpty ()) {
                GLog.info (Messages.forObject ( altar, "nothing"));
                return;
            }
            Item target = Random.pickRandom (candidates);
            // Third offering carries a catch — sometimes the blood ruins the item instead.
            if (altar.offerings == 3 && Random.nextFloat () < 0.35f) {
                // A cursed item gets no upgrade on this offering.
                target.cursed       = true;
                target.cursedKnown  = true;
                GLog.bad (Messages.forObject ( altar, "cursed", target.name ()));
            } else {
                target.upgrade ();
                hero.sprite.getEmitter ().burst (Speck.factory (52, false), 6);
                GLog.good (Messages.forObject ( altar, "upgraded", target.name ()));
            }
            // Refreshes the quickslot after the item changed.
            Item.updateQuickslot ();
        }
    }
}
