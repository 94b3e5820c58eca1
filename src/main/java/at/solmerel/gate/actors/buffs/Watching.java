/*
 * Keeps an idle mob watching a cell until nothing lies there or the mob is hurt, then sets it to
 * hunting the hero. The buff detaches at once from anything that is not a mob, and from a mob
 * whose mind is no longer idle. cell is saved in the bundle.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.persistence.Bundle;

public class Watching extends Buff {

    public int cell = -1;
    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(cell, "cell");

    }

    @Override
    public final boolean act() {
        if (!(target instanceof Mob)) {
            detach();
            return true;
        }

        Mob instance = (Mob) target;

        // Any change of mind ends the watch and leaves the new mind as it is.
        if (instance.mind != instance.idleMind) {
            detach();
            return true;
        }

        // Keep watching while something remains at the cell and health is full; otherwise start hunting
        if (Run.instance.level.heaps.get(cell) != null && instance.hp >= instance.maxHp)
            addDelay(1);
        else {
            instance.mind = instance.huntMind;
            // The goal is set only when a living hero exists, but the mob switches to hunting
            // either way.
            if (Run.instance.hero != null && Run.instance.hero.isAlive())
                instance.setGoal(Run.instance.hero.pos);
            detach();
        }
        return true;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        cell = bundle.getInt("cell");
    }
}
