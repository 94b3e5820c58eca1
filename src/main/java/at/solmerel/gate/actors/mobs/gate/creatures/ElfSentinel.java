/*
 * Defines a durable melee unit built only from scale factors. Its bonus hits cripple the target
 * with a scale of 2.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class ElfSentinel extends GateCreature {

    // Tanky melee unit
    {

        hpScale = 1.5f;
        damageScale = 1.1f;
        accuracyScale = 1.2f;
        bonusScale = 1.4f;
        baseSpeed = 0.95f;
    }

    {

        // Runs after the scale block above because Java executes instance initializers top to
        // bottom.
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "elf_sentinel";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Buff.attachScaled( target, Cripple.class, new Amount(5), 2f);
    }
}
