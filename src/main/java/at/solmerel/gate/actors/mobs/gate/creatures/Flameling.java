/*
 * Defines a very fast, fragile flying fire skirmisher that burns targets on bonus hits. It has the
 * lowest health and damage scales among these fire creatures.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class Flameling extends GateCreature {

    {

        properties.add(Char.Property.FIERY);

        // Fast weak skirmisher
        hpScale = 0.5f;
        damageScale = 0.7f;
        attackScale = 1.2f;
        baseSpeed = 1.5f;

        flying = true;

        // The reset follows the scale and flying settings because they share one block that runs
        // top to bottom.
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "flameling";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Burning b = Buff.getOrAttach( target, Burning.class, new ObjectFactory(2));
        // Each bonus hit leaves the target's burn at exactly 8, whatever its remaining time was
        // before.
        b.left = 8f;
    }

}
