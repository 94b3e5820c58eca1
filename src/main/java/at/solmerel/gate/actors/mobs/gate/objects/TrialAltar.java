package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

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
}
