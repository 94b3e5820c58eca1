/*
 * Defines a fast flying beast on top of LeapingCreature. It marks itself flying and avian, leaps
 * up to 5 cells, and makes targets bleed on bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;

import unnamed.Amount;

public class Eagle extends LeapingCreature {

    {

        properties.add(Char.Property.BEAST);

        hpScale = 0.9f;
        damageScale = 1.05f;
        baseSpeed = 1.4f;
        // Flying
        flying = true;
        properties.add(Char.Property.AVIAN);
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "eagle";
    }

    @Override
    public final int getLeapRange (){
        return 5;
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        // The bleed grows with Run depth and uses float division. Depth 9 adds 9/3+2 = 5, and
        // depth 4 adds about 3.33.
        Buff.getOrAttach(target, Bleeding.class, new Amount(29)). addBleed( Run.instance.depth / 3f + 2f);
    }
}
