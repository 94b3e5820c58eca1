package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class GlowingWisp extends GateCreature {

    {
        // Only hp, attack and speed are scaled here; other scale fields keep their inherited
        // values.
        hpScale = 0.8f;
        attackScale = 1.3f;
        speed = 1.4f;
        applyScaling();
    }

    @Override
    public final String spriteKey() {
        return "glowing_wisp_warm";
    }

    @Override
    public final float getScale() { return 1f; }
}
