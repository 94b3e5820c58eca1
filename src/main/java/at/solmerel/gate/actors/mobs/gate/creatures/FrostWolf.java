/*
 * A PackWolf variant with its own scales and a speed of 1.3. It is marked ICY, is immune to Frost,
 * and its bonus hits attach Chill at strength 3f.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;

import unnamed.ObjectFactory;

public class FrostWolf extends PackWolf {

    {
        hpScale = 0.95f;
        damageScale = 1.00f;
        baseSpeed = 1.3f;
        properties.add(Property.ICY);
        resetStats();
        immunities.add(Frost.class);
    }

    @Override public final String getSpriteName() { return "frost_wolf"; }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 3f);
    }
}
