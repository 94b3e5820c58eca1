/*
 * Defines a ranged archer that keeps a kite range of 5 and roots targets on bonus hits. All its
 * scales and flags sit in a single initializer block.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Span;

public class ElfWarden extends GateCreature {

    {
        // Long-range archer
        hpScale = 0.9f;
        accuracyScale = 1.3f;
        attackScale = 1.2f;
        baseSpeed = 1.05f;
        kiteRange = 5;
        ranged = true;
        // Kept last in the block so every scale and flag above is assigned before the stats are
        // reset.
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "elf_warden";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Buff.attachScaled(target, Roots.class, new Span(5), 2f);
    }
}
