/*
 * Defines a large, fiery, slow bruiser with the highest health scale of these fire creatures. It
 * sets targets burning on bonus hits, the same way EmberMask does.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class EmberOgre extends GateCreature {

    // Heavier fire bruiser
    {

        hpScale = 2.3f;
        damageScale = 1.5f;
        accuracyScale = 0.9f;
        bonusScale = 1.2f;
        baseSpeed = 0.85f;
    }

    {

        properties.add(Char.Property.LARGE);
        properties.add(Char.Property.FIERY);

        // The LARGE and FIERY properties are added before the reset, and the reset follows the
        // scale block because initializers run in order.
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "ember_ogre";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Burning b = Buff.getOrAttach( target, Burning.class, new ObjectFactory(2));
        // The burn's remaining time becomes 8 on each bonus hit, replacing any earlier value
        // rather than extending it.
        b.left = 8f;
    }
}
