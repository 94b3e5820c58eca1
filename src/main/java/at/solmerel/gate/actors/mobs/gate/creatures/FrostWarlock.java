/*
 * A Warlock variant marked ICY that summons FrostWolf and applies Chill at strength 4f on bonus
 * hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;

import unnamed.ObjectFactory;

public class FrostWarlock extends Warlock {

    {
        projectileType = 12;
        properties.add(Property.ICY);
        resetStats();
    }

    @Override public final String getSpriteName() { return "warlock_frost"; }

    @Override
    public final Class getSummonClass() {
        return FrostWolf.class;
    }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 4f);
    }
}
