/*
 * Defines a support creature whose bonus hits heal every same-aligned mob within 3 cells. The heal
 * amount comes from the damage that hit dealt.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class FallenPriest extends GateCreature {

    // Support unit
    {

        hpScale = 1.0f;
        attackScale = 1.1f;

    }

    {

        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "priest";
    }

    @Override
    public final int getFrameCount (){
        return 0x4A4038;
    }

    // Heals allied mobs within 3 cells by half the damage dealt (at least 1)
    @Override
    public final void onBonusHit ( int dmg, Char target ){
        for (Char ch : Run.instance.level.mobs) {
            // Only entries of level.mobs are checked. Any of them with this creature's alignment
            // qualifies, including this creature itself at distance 0 if it is in the list.
            if (ch.alignment == alignment && Run.instance.level.distance(pos, ch.pos) <= 3) {
                // The heal is max(1, dmg/2), capped at maxHp. With dmg 10, a mob at 18/20 rises to
                // min(20, 23) = 20, and a hit of 1 still heals 1.
                ch.hp = Math.min( ch.maxHp, ch.hp +Math.max(1,dmg/2) );
            }
        }
    }
}
