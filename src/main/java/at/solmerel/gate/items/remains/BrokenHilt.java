/*
 * Remains item that attaches or strengthens the hero's PhysicalEmpower buff and plays a shatter
 * sound.
 */
package at.solmerel.gate.items.remains;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.PhysicalEmpower;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;

import unnamed.EntityFactory;

public class BrokenHilt extends RemainsItem {

    {
        image = 50;
    }

    @Override
    public final void applyEffect(Hero hero) {
        PhysicalEmpower pe = Buff.getOrAttach(hero, PhysicalEmpower.class, new EntityFactory(18));
        // The first value is hero level divided by 3 with a floor of 2: level 9 gives 3, and every
        // level below 9 gives 2, since integer division rounds down.
        pe.set(Math.max(2, hero.level / 3), 2);
        Sample.INSTANCE.playDefault(Assets.Sounds.shatterSound);
    }
}
