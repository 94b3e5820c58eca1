/*
 * Defines a sturdy guard on GuardedCreature that reacts to blocked attacks by rooting the
 * attacker. It uses a block cooldown of 3 and otherwise only sets stat scales.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;

import unnamed.Span;

public class ElfThornshield extends GuardedCreature {

    {

        hpScale = 1.5f;
        damageScale = 1.0f;
        bonusScale = 1.6f;
        baseSpeed = 0.9f;
    }

    {

        resetStats();
    }

    // Roots an adjacent living attacker
    @Override
    public final void onBlock (Char attacker){
        // Both checks must pass. An attacker hitting from two or more cells away, or one already
        // dead, is blocked without being rooted.
        if(attacker.isAlive() && Run.instance.level.adjacent(pos, attacker.pos)){
            Buff.attachScaled(attacker, Roots.class, new Span(5), 2f);
        }

    }

    @Override
    public final String getSpriteName (){
        return "elf_thornshield";
    }

    @Override
    public final int getBlockCooldown (){
        return 3;
    }
}
