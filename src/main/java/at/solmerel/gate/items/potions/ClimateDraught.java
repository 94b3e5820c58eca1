/*
 * A stackable drinkable item that grants the hero a GateClimate.Ward for 300 and strips opposing
 * status effects from the ward's target. The two nested subclasses differ only in their image and
 * in isCooling. execute copies the isCooling result into the ward's heating flag and uses it to
 * choose which buffs to detach.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.buffs.GateClimate;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.BuffSource;

public abstract class ClimateDraught extends Item {
    {
        stackable = true;
        defaultAction = "DRINK";
    }

    @Override
    public final void execute( Hero hero, String action ) {

        // The superclass handles its own actions first; only DRINK is handled here, after that
        // call.
        super.execute(hero, action);

        if (action.equals("DRINK")) {

            consume(hero);

            GateClimate.Ward ward = Buff.attachScaled(hero, GateClimate.Ward.class, new BuffSource(12), 300);
            // The heating flag takes the isCooling result unchanged: Cooling sets heating to true
            // and detaches Burning, while Warming sets it to false and detaches Chill and Frost.
            boolean isHeating = isCooling();
            ward.heating = isHeating;
            // When the ward has no target, only the ward itself is attached.
            if (ward.target != null){
                if (isHeating){
                    Buff.detachAll(ward.target, Burning.class);
                } else {
                    Buff.detachAll(ward.target, Chill.class);
                    Buff.detachAll(ward.target, Frost.class);
                }
            }

            GLog.info(Messages.get(this, "drink"));

            Sample.INSTANCE.playDefault( Assets.Sounds.drinkSound );
            hero.sprite.operate(hero.pos);
            hero.spend(1f);

        }

    }

    abstract public boolean isCooling();

    @Override
    public final int price() {
        // Price grows linearly with stack size, at 30 per item.
        return quantity * 30;
    }

    @Override
    public final ArrayList<String> actions(Hero hero) {
        ArrayList<String> actions = super.actions(hero);
        actions.add("DRINK");
        return actions;
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    public final boolean isConsumable() {
        return true;
    }


    public static class Cooling extends ClimateDraught {
        {
            image = 436;
        }

        @Override
        public final boolean isCooling() {
            return true;
        }
    }
    public static class Warming extends ClimateDraught {
        {
            image = 437;
        }

        @Override
        public final boolean isCooling() {
            return false;
        }
    }

}
