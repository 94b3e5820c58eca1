/*
 * A flying, fiery gate creature with raised hp, damage, accuracy and attack scales, immune to
 * Burning.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Burning;

public class Phoenix extends GateCreature {

    {
        hpScale = 2f;
        damageScale = 1.4f;
        accuracyScale = 1.3f;
        attackScale = 1.4f;

        flying = true;

        // Called after the four scale fields are assigned, so any stats it derives from them see
        // the new values.
        resetStats();

        properties.add(Char.Property.FIERY);
        immunities.add(Burning.class);
    }

    @Override
    public final String getTextureName() {
        return "bosses/phoenix";
    }

    @Override
    public final float getScale() {
        return 1.4f;
    }

    @Override
    public final String getSpriteName() {
        return "";
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }
}
