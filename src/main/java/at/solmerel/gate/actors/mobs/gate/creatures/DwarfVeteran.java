/*
 * Defines a tough melee creature purely through scale factors on GateCreature's stats. Its bonus
 * hit cripples the target through Buff.attachScaled with a scale of 4.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class DwarfVeteran extends GateCreature {

    // Tankier melee unit
    {

        hpScale = 1.7f;
        damageScale = 1.4f;
        accuracyScale = 1.2f;
        attackScale = 1.2f;
        bonusScale = 1.5f;
        baseSpeed = 0.9f;
    }

    {

        // Initializer blocks run in source order, so this call comes after every scale above is
        // assigned.
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "dwarf_veteran";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Buff.attachScaled( target, Cripple.class, new Amount(5), 4f);
    }

}
