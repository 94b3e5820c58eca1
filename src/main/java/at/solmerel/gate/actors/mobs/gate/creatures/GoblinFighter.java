/*
 * Baseline tribe goblin that sets only hpScale and is drawn at 0.8 scale.
 * GoblinShaman.isTribeMember counts it in the tribe.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class GoblinFighter extends GateCreature {

    {
        hpScale = 1.0f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "goblin_tribe_fighter";
    }

    @Override
    public final float getScale() { return 0.8f; }
}
