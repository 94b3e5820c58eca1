/*
 * Giant spider creature, drawn slightly enlarged, whose bonus hit both roots and poisons the
 * target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;
import unnamed.Magnitude;

public class GiantSpider extends GateCreature {

    {
        properties.add(Property.ANIMAL);
        hpScale = 1f;
        damageScale = 1.1f;
        baseSpeed = 1.2f;
        properties.add(Property.LARGE);
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "spider_giant";
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        // Roots goes through attachScaled. Poison reuses any existing buff via getOrAttach and
        // then has delay(3f) called on it, new or not.
        Buff.attachScaled(enemy, Roots.class, new Magnitude(5), 2f);
        Poison poison = Buff.getOrAttach( enemy, Poison.class, new Amount(22));
        poison.delay(3f);
    }

    @Override
    public final float getScale() { return 1.15f; }
}
