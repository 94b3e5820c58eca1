/*
 * Defines an infernal, fiery caster that keeps a kite range of 4, fires projectile type 13, and
 * sets targets burning for 8 on bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class FireImp extends GateCreature {

    {

        hpScale = 0.7f;
        damageScale = 0.85f;

        // Ranged caster
        kiteRange = 4;
        projectileType = 13;

        properties.add(Char.Property.INFERNAL);
        properties.add(Char.Property.FIERY);

        // Placed at the end of the single initializer block so every scale, range and property
        // above is set first.
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "imp_fire";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Burning b = Buff.getOrAttach( target, Burning.class, new ObjectFactory(2));
        // Any burn already on the target is reused and its remaining time is reset to exactly 8.
        b.left = 8f;
    }

}
