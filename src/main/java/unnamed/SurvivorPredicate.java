/*
 * A boolean check on a Survivors.Kind. Mode 0 tests whether its SurvivorRite is done, and any
 * other mode tests that it is not done yet but is available.
 */
package unnamed;

import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;

import java.util.function.BooleanSupplier;

public final class SurvivorPredicate implements BooleanSupplier {
    public final int mode;
    public final Survivors.Kind kind;

    public SurvivorPredicate(Survivors.Kind kind, int mode) {
        this.mode = mode;
        this.kind = kind;
    }

    @Override // java.util.function.BooleanSupplier
    public final boolean getAsBoolean() {
        boolean zIsDone;
        switch (this.mode) {
            case 0:
                zIsDone = SurvivorRite.isDone(this.kind);
                return zIsDone;
            default:
                // isAvailable is consulted only when isDone is false, because && short-circuits.
                zIsDone = SurvivorRite.isDone(this.kind);
                return !zIsDone && SurvivorRite.isAvailable(this.kind);
        }
    }
}
