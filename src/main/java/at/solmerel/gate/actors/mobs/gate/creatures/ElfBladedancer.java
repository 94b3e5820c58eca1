/*
 * Defines a fast, accurate melee striker. Each bonus hit adds bleeding in proportion to the damage
 * it just dealt.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class ElfBladedancer extends GateCreature {

    // Fast melee striker
    {

        hpScale = 0.9f;
        damageScale = 1.2f;
        accuracyScale = 1.2f;
        attackScale = 1.4f;
        baseSpeed = 1.3f;
    }

    {

        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "elf_bladedancer";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        // getOrAttach reuses any Bleeding already on the target, so every hit feeds the same buff.
        // A 20-damage hit adds 20*0.25 = 5.
        Buff.getOrAttach( target, Bleeding.class, new Amount(29)).addBleed ((dmg)*0.25f);
    }
}
