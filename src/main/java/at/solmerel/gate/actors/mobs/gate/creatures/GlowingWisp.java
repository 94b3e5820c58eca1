/*
 * Fast, lightly built creature that adjusts only its hp, attack and speed scales and does not
 * override onBonusHit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class GlowingWisp extends GateCreature {

    {
        hpScale = 0.8f;
        attackScale = 1.3f;
        baseSpeed = 1.4f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "glowing_wisp_warm";
    }

    @Override
    public final float getScale() { return 1f; }
}
