/*
 * Holds charge for the hero's chosen ability and fires it. name, description and the action label
 * follow hero.ability when one is set, and fall back to localized defaults otherwise. Executing
 * ULTIMATE either opens ability selection or, if enough charge is stored, hands control to the
 * ability. The nested Recharge buff raises charge over time, and charge persists under the key
 * "charge".
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndChooseAbility;

import java.util.ArrayList;

import unnamed.StringFormat;

public class UltimateFocus extends Item {
    public static final int BASE_VALUE;

    static {
        BASE_VALUE = 0;
    }

    {
        image = 43;
        defaultAction = "ULTIMATE";
        unique = true;
        bones = false;
    }

    /**
     * Kept between 0 and 100 by Recharge; status shows it as a percentage.
     */
    public float charge = 0;

    @Override
    public final String name() {
        Hero hero = Run.instance.hero;
        // Falls back to the generic name both before a run's hero exists and before an ability is
        // chosen.
        if (hero == null || hero.ability == null) {
            return Messages.get(this, "name");
        } else {
            return hero.ability.name();
        }
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);
        if (action.equals("ULTIMATE")) {
            // With no ability chosen, executing opens the selection window and spends no charge.
            if (hero.ability == null) {
                GameScene.show(new WndChooseAbility(hero));
                return;
            }

            // The required charge is asked of the ability for this hero; if it is short, only a
            // warning is logged.
            if (charge < hero.ability.chargeUse(hero)) {
                GLog.warning(Messages.get(this, "low_charge"));
                return;
            }
            // usesTargeting is copied from the ability just before use, so the item's targeting
            // mode matches the ability being fired.
            usesTargeting = hero.ability.useTargeting();
            hero.ability.use(this, hero);
        }
    }

    @Override
    public final String status() {
        // Floors before formatting so the value never rounds up: a charge of 99.9 shows "99%", not
        // "100%".
        return Messages.format("%.0f%%", Math.floor(charge));
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putFloat("charge", charge);
    }

    @Override
    public final String actionName(Hero hero, String action) {
        if (action.equals("ULTIMATE")) {
            if (hero.ability != null) {
                return Messages.upperCase(hero.ability.name());
            }
        }
        return super.actionName(hero, action);
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        actions.add("ULTIMATE");
        // DROP and THROW are removed so the focus cannot leave the hero's inventory.
        actions.remove("DROP");
        actions.remove("THROW");
        return actions;
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final String description() {
        Hero hero = Run.instance.hero;
        String desc = Messages.get(this, "desc");
        if (hero != null && hero.ability != null) {
            // Appends the ability's description after a blank line only when both hero and ability
            // exist.
            desc = StringFormat.concat(desc, "\n\n", hero.ability.desc());
        }
        return desc;
    }

    @Override
    public final boolean isIdentified() {
        return true;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        charge = bundle.getFloat("charge");
    }

    /**
     * Buff that adds charge to the hero's focus at each act.
     */
    public static class Recharge extends Buff {
        {
            // Starts with paused set.
            paused = true;
        }

        @Override
        public final boolean act() {
            Hero hero = (Hero) target;
            // Looks up the focus each time rather than keeping a reference, so it follows
            // whichever UltimateFocus the hero holds.
            UltimateFocus focus = hero.belongings.findItem(UltimateFocus.class);
            if (focus != null) {
                // Adds 0.25 per act and caps at 100, so going from 0 to full takes 400 acts.
                focus.charge = Math.min(100, focus.charge + 0.25f);
                Item.updateQuickslot();
            }
            // Reschedules itself even when no focus is found.
            addDelay(1);
            return true;
        }
    }
}
