/*
 * A risen construct guard that begins asleep and will not walk anywhere until it is hunting. It
 * gets stats from its scales like the others, then has its mind set to sleepMind.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class ThroneGuard extends GateCreature {
    public ThroneGuard() {
        this.hpScale = 1.2f;
        this.damageScale = 1.1f;
        this.accuracyScale = 1.1f;
        this.attackScale = 1.2f;

        this.baseSpeed = 1f;

        this.properties.add(Property.RISEN);
        this.properties.add(Property.CONSTRUCT);

        resetStats();

        // Set after resetStats(), so whatever mind that call leaves is replaced by sleep.
        this.mind = this.sleepMind;
    }

    // Only moves while hunting.
    @Override
    public final boolean moveToward(int target) {
        // The short-circuit means super.moveToward is never called outside the hunt mind, and
        // false is returned.
        return this.mind == this.huntMind && super.moveToward(target);
    }

    @Override
    public final String getSpriteName() { return "skeleton_throne_guard"; }
}
