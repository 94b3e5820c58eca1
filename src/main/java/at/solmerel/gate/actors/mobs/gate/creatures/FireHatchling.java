/*
 * Defines a flying fire beast that sets targets burning on bonus hits. It is immune to both
 * Burning and Fire, so burns and fire it helps start cannot harm it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class FireHatchling extends GateCreature {

    {

        properties.add(Char.Property.BEAST);

        // Flying fire skirmisher
        hpScale = 0.8f;
        damageScale = 1.1f;
        attackScale = 1.3f;
        baseSpeed = 1.3f;
        flying = true;

        immunities.add( Burning.class );
        immunities.add( Fire.class );

        // Runs after the immunities and scales are set, since everything sits in one initializer
        // block that executes in order.
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "hatchling_fire";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Burning b = Buff.getOrAttach( target, Burning.class, new ObjectFactory(2));
        // Overwrites the remaining burn time with 8 instead of adding to it, so repeated bonus
        // hits keep the burn at 8.
        b.left = 8f;
    }

}
