/*
 * Int predicate over level cell indices: mode 0 accepts every index, and any other mode accepts an
 * index only if the current level marks it lit.
 */
package unnamed;

import at.solmerel.gate.Run;

import java.util.function.IntPredicate;

public final class FlagArrayPredicate implements IntPredicate {
    public final int mode;

    public FlagArrayPredicate(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(int i) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                // Reads through Run.instance.level on each call, so an index outside the lit array
                // throws ArrayIndexOutOfBoundsException.
                return Run.instance.level.lit[i];
        }
    }
}
