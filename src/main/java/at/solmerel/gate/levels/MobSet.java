/*
 * An insertion-ordered set of mobs that mirrors membership into an Occupancy index, so a mob can
 * be found by cell. add, remove and clear keep the set and the index in step. Adding a golden
 * GateCreature also raises a flag.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.actors.Occupancy;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import java.util.LinkedHashSet;

public class MobSet extends LinkedHashSet<Mob> {

    public final transient Occupancy occupancy;
    /**
     * Set when a golden GateCreature is added. Neither remove nor clear in this class resets it.
     */
    public transient boolean hasGateCreature = false;

    public MobSet() {
        super();
        this.occupancy = new Occupancy<>(Mob.class);
    }

    @Override
    public final boolean add(Mob mob) {
        if (super.add(mob)) {
            // The mob is indexed at its pos at the moment of adding, so pos must already be final.
            // A duplicate add returns false and leaves occupancy untouched.
            occupancy.addAt(mob.pos, mob);
            if (mob instanceof GateCreature && ((GateCreature) mob).golden) {
                hasGateCreature = true;
            }
            return true;
        }
        return false;
    }

    public final Mob mobAt(int index) {
        // index is a cell, looked up in occupancy rather than by position in the set.
        return (Mob) occupancy.getAt(index);
    }

    @Override
    public final void clear() {
        super.clear();
        occupancy.clear();
    }

    @Override
    public final boolean remove(Object o) {
        if (super.remove(o)) {
            // The occupancy entry is dropped only when the set actually held the object.
            occupancy.removeChar((Mob) o);
            return true;
        }
        return false;
    }

}
