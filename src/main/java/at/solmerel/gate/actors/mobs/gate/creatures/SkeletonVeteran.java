/*
 * A plain risen construct skeleton: it raises HP, damage and accuracy scales and names its sprite,
 * with no extra hooks on top of GateCreature.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class SkeletonVeteran extends GateCreature {

    public SkeletonVeteran() {
        hpScale = 1.5f;
        damageScale = 1.3f;
        accuracyScale = 1.2f;
        attackScale = 1.3f;
        attackScale = 1.0f;
        properties.add(Char.Property.RISEN);
        properties.add(Char.Property.CONSTRUCT);
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "skeleton_veteran"; }
}
