/*
 * A tough, slightly slow orc whose bonus hits daze the target through an ObjectFactory source with
 * a factor of 2.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class OrcMaceman extends GateCreature {

    public OrcMaceman() {
        hpScale = 1.3f;
        damageScale = 1.1f;
        baseSpeed = 0.95f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "orc_maceman"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // Daze is attached to the nearby character that received the bonus hit.
        Buff.attachScaled(nearby, Daze.class, new ObjectFactory(9), 2.0f);
    }
}
