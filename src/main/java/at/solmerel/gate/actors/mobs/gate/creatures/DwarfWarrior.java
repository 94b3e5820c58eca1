/*
 * Defines a melee creature close to DwarfVeteran, but it sets no accuracy or attack scale. Its
 * bonus-hit Cripple uses a scale of 3 and its draw scale is fixed at 1.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class DwarfWarrior extends GateCreature {

    // Tankier melee unit
    {

        hpScale = 1.5f;
        damageScale = 1.3f;
        bonusScale = 1.4f;
        baseSpeed = 0.9f;
    }

    {

        // Placed in a later block so that the scales set above are already assigned when the stats
        // are reset.
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "dwarf_warrior";
    }

    @Override
    public final float getScale (){
        return 1f;
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Buff.attachScaled( target, Cripple.class, new Amount(5), 3f);
    }

}
