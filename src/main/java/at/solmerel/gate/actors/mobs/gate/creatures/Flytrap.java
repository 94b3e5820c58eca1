/*
 * Defines a beast built on LeapingCreature that roots targets on bonus hits. It uses the parent's
 * leap range, since it does not override getLeapRange().
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;

import unnamed.Span;

public class Flytrap extends LeapingCreature {

    {

        properties.add(Char.Property.BEAST);

        // Leap + root ambusher
        hpScale = 0.7f;
        damageScale = 0.95f;
        baseSpeed = 1.1f;
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "flytrap";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        // Roots are attached through attachScaled with a scale of 2, matching ElfWarden and
        // ElfSentinel-style debuffs.
        Buff.attachScaled( target, Roots.class, new Span(5), 2f);
    }

}
