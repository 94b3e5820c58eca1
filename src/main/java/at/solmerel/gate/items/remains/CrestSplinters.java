/*
 * Remains item that adds a shield worth a tenth of the hero's current hp to the hero's Barrier
 * buff and shows that amount over the sprite.
 */
package at.solmerel.gate.items.remains;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;

import unnamed.SpawnSupplier;

public class CrestSplinters extends RemainsItem {

    {
        image = 319;
    }

    @Override
    public final void applyEffect(Hero hero) {
        // Integer division rounds down: 57 hp gives a shield of 5, and any hp under 10 gives 0.
        int amt = hero.hp / 10;
        Barrier barrier = Buff.getOrAttach(hero, Barrier.class, new SpawnSupplier(2));
        barrier.addShield(amt);
        hero.sprite.showStatus(65280, Integer.toString(amt), 19);
        Sample.INSTANCE.playDefault(Assets.Sounds.shatterSound);
    }
}
