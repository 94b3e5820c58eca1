/*
 * A fast orc with high attack scaling and lower health. Its bonus hits chill the target with an
 * ObjectFactory source and a factor of 3.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class OrcShade extends GateCreature {

    public OrcShade() {
        hpScale = 0.9f;
        damageScale = 1.0f;
        attackScale = 1.4f;
        baseSpeed = 1.1f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "orc_shade"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // Chill is attached to the nearby character that received the bonus hit.
        Buff.attachScaled(nearby, Chill.class, new ObjectFactory(3), 3.0f);
    }
}
