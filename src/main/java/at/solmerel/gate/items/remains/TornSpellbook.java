/*
 * Remains item that recharges the hero's wands by 1.0, then runs the scroll-of-recharging effect
 * on the hero and plays a charging sound.
 */
package at.solmerel.gate.items.remains;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.scrolls.ScrollOfRecharging;

public class TornSpellbook extends RemainsItem {

    {
        image = 180;
    }

    @Override
    public final void applyEffect(Hero hero) {
        hero.belongings.rechargeWands(1.0F);
        ScrollOfRecharging.recharge(hero);
        Sample.INSTANCE.playDefault( Assets.Sounds.powerChargeSound);
    }
}
