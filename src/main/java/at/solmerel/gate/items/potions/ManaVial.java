/*
 * A stackable, always identified item that cannot be dropped; drinking consumes one, restores mana
 * to heroes with a mana pool or health to those without, plays the drink sound and spends one
 * turn.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.Interpolator;

public class ManaVial extends Item {
    { image=433; stackable=true; defaultAction = "DRINK"; }
     public final boolean isDroppable() { return false; }
    @Override public final boolean isIdentified() { return true; }
    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList a = super.actions(hero);
        a.add("DRINK");
        return a;
    }
    @Override
    public final void execute(Hero hero, String action) { super.execute(hero, action);
        if (action.equals("DRINK")) {consume(hero);
            int alc;
            // restores mana if the hero has any, otherwise heals
            if (hero.maxMana > 0) {
                // Half of maxMana, at least 1, capped at maxMana: maxMana 15 restores 7.
                alc = Math.max(1, hero.maxMana / 2);
                hero.mana = Math.min(hero.maxMana, hero.mana + alc);
                hero.sprite.showStatus(0x00FF00, Interpolator.concat(alc, "+"), -1);
                GLog.positive(Messages.forItem(this, "mana"));
            } else {
                // An eighth of maxHp but at least 3, capped at maxHp: maxHp 40 heals 5, maxHp 20
                // heals 3.
                alc = Math.max(3,hero.maxHp / 8);
                hero.hp = Math.min(hero.maxHp, hero.hp + alc);
                hero.sprite.showStatus(0x00FF00,Interpolator.concat(alc, "+"),-1);
                GLog.positive(Messages.forItem(this, "heal"));
            }
            Sample.INSTANCE.playDefault(Assets.Sounds.drinkSound);
            hero.sprite.operate(hero.pos);hero.spend((float) 1.0);
        }
    }
    /**
     * Flat 20 per unit, whether or not known.
     */
    @Override public final int price() {return 20*quantity;}
}
