/*
 * Frost variant of Geonid that sets its own stat scales and the ICY property at construction. When
 * onBonusHit is called, it attaches Chill to the enemy through Buff.attachScaled with a factor of
 * 2.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;

import unnamed.ObjectFactory;

public class GeonidFrost extends Geonid {

    {
        hpScale = 1.3f;
        damageScale = 1.0f;
        bonusScale = 1.4f;
        baseSpeed = 0.9f;
        properties.add(Property.ICY);
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "geonid_frost";
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        Buff.attachScaled(enemy, Chill.class, new ObjectFactory(3), 2f);
    }
}
