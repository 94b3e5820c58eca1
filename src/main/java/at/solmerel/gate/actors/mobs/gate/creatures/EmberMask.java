/*
 * Defines a fiery attacker that sets the target burning on bonus hits, with stats given only as
 * scale factors.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class EmberMask extends GateCreature {

    {

        hpScale = 0.9f;
        damageScale = 1.1f;
        attackScale = 1.3f;
        baseSpeed = 1.1f;
    }

    {

        properties.add(Char.Property.FIERY);

        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "ember_mask";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Burning b = Buff.getOrAttach( target, Burning.class, new ObjectFactory(2));
        // Assigning left sets the burn to exactly 8 whether the target was already burning longer
        // or shorter, so repeated hits refresh the burn rather than add to it.
        b.left = 8f;
    }
}
