/*
 * Fast, light tribe goblin that raises its attack and speed scales, lowers its hp, and is drawn at
 * 0.85 scale.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class GoblinScout extends GateCreature {

    {
        hpScale = 0.8f;
        attackScale = 1.3f;
        baseSpeed = 1.4f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "goblin_tribe_scout";
    }

    @Override
    public final float getScale() { return 0.85f; }
}
