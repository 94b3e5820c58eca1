package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.grid.Sightline;

import unnamed.IndexedSupplier;

/** Ranged hunter that can attack along a clear line of sight. */
public class HunterArcher extends GateHunter {
    { spriteSupplier = new IndexedSupplier(25); setChapter(0); }

    @Override public final float hpFactor()       { return 0.8f; }
    @Override public final float attackFactor()   { return 1.2f; }
    @Override public final float defenseFactor()  { return 1.0f; }
    @Override public final float accuracyFactor() { return 1.0f; }
    @Override public final float evasionFactor()  { return 0.6f; }

    @Override
    public final boolean canReach(Char e) {
        // Normal reach is checked first; otherwise any unobstructed line within 7 counts as reach.
        if (super.canReach(e)) return true;
        Sightline line = new Sightline(pos, e.pos, 7);
        return line.visibleTarget == e.pos;
    }

    // While hunting a foe close by, only the flanking step is taken.
    @Override
    public final boolean moveToward(int step) {
        // Next to a hunted foe it never steps in closer; it only flanks, and only once it has seen
        // the foe.
        if (mind == huntMind && foe != null
                && Run.instance.level.adjacent(pos, foe.pos)) {
            return sawFoe && tryFlankStep(step);
        }
        return super.moveToward(step);
    }
}
