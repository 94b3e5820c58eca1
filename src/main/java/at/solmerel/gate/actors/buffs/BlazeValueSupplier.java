/*
 * Exposes a Blaze's remaining time as an int by casting, which drops the fraction, so 3.9 reads as
 * 3.
 */
package at.solmerel.gate.actors.buffs;

import java.util.function.IntSupplier;

public final class BlazeValueSupplier implements IntSupplier {
    public final Blaze blaze;

    public BlazeValueSupplier(Blaze blaze) {
        this.blaze = blaze;
    }

    @Override
    public final int getAsInt() {
        return (int) blaze.getRemaining();
    }
}
