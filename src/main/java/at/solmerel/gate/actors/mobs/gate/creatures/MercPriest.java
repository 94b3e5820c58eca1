/*
 * A balanced mercenary with reduced damage and a slight attack bonus. Its bonus hits slow the
 * target through attachScaled with a Duration source and a factor of 3.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Duration;

public class MercPriest extends GateCreature {

    public MercPriest() {
        hpScale = 1.0f;
        damageScale = 0.8f;
        attackScale = 1.1f;
        baseSpeed = 1.0f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "merc_priest"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // The Slow is attached to the nearby character passed in, scaled by the 3.0f factor.
        Buff.attachScaled(nearby, Slow.class, new Duration(23), 3.0f);
    }
}
