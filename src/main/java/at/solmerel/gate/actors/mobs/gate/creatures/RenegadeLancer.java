/*
 * A gate creature with standard health, harder-hitting and more accurate attacks, and a sprite
 * drawn at one and a half times normal scale.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class RenegadeLancer extends GateCreature {
    {
        this.hpScale = 1.0f;
        this.damageScale = 1.25f;
        this.accuracyScale = 1.2f;
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "lancer";
    }

    @Override
    public final int getFrameCount() {
        return 0x8A1E28;
    }

    @Override
    public final float getScale() {
        return 1.5f;
    }
}
