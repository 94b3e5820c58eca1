/*
 * Remains item that recharges the hero's artifacts through ArtifactRecharge with 4.0, then runs
 * the scroll-of-recharging effect on the hero and plays a charging sound.
 */
package at.solmerel.gate.items.remains;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.buffs.ArtifactRecharge;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.scrolls.ScrollOfRecharging;

public class FabricScrap extends RemainsItem {

    {
        image = 48;
    }

    @Override
    public final void applyEffect(Hero hero) {
        ArtifactRecharge.grant(4.0F, hero);
        ScrollOfRecharging.recharge(hero);
        Sample.INSTANCE.playDefault( Assets.Sounds.powerChargeSound);
    }
}
