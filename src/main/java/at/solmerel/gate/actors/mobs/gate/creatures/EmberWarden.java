/*
 * Defines the base fire guard on GuardedCreature. Bonus hits set the target burning for 8, and
 * each blocked attack from an adjacent living attacker has a coin-flip chance to burn that
 * attacker. EmberBulwark and EmberWardenCaptain inherit both reactions and change only stats,
 * cooldown and sprite.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;

public class EmberWarden extends GuardedCreature {

    // Durable tanker
    {

        hpScale = 1.3f;
        damageScale = 1.0f;
        bonusScale = 1.5f;
        baseSpeed = 0.85f;
    }

    {


        properties.add(Char.Property.FIERY);

        resetStats();
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Burning b = Buff.getOrAttach( target, Burning.class, new ObjectFactory(2));
        // Setting left overwrites any remaining burn time, so the target always ends up with
        // exactly 8.
        b.left = 8f;
    }

    // Half the time sets an adjacent living attacker on fire
    @Override
    public final void onBlock (Char attacker){
        if(attacker.isAlive()) {
            if (Run.instance.level.adjacent(pos, attacker.pos)) {
                // nextInt(2) yields 0 or 1, so this passes on about half of qualifying blocks.
                if (Random.nextInt(2) == 0) {
                    Burning b = Buff.getOrAttach( attacker, Burning.class, new ObjectFactory(2));
                    b.left = 8f;
                }
            }
        }
    }

    @Override
    public String getSpriteName (){
        return "ember_warden_a";
    }
}
