/*
 * A large, slow frost brute with high HP and damage scales whose bonus hits attach Chill.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class FrostOgre extends GateCreature {

    {
        hpScale = 2.30f;
        damageScale = 1.50f;
        accuracyScale = 0.90f;
        bonusScale = 1.20f;
        baseSpeed = 0.85f;
        // It is marked LARGE and ICY but lists no Chill or Frost immunity of its own.
        properties.add(Property.LARGE);
        properties.add(Property.ICY);
        resetStats();
    }

    // Its hits chill the target.
    @Override public final String getSpriteName() { return "frost_ogre"; }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        // Chill strength is 3f.
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 3f);
    }
}
