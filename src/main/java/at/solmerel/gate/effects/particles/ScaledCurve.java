/*
 * Curve that, in mode 0, divides the remaining 1 - n by the multiplier and caps the result at 1;
 * any other mode scales the progress value by the multiplier.
 */
package at.solmerel.gate.effects.particles;

public final class ScaledCurve implements Recipe.Curve
{
    public final int mode;
    public final float multiplier;
    
    public ScaledCurve(final float multiplier, final int mode) {
        this.mode = mode;
        this.multiplier = multiplier;
    }
    
    @Override
    public final float evaluate(final float n, final Mote mote) {
        switch (this.mode) {
            default: {
                return this.multiplier * n;
            }
            case 0: {
                // Multiplier 0.2 at n 0.9 gives 0.1 / 0.2 = 0.5.
                return Math.min(1.0f, (1.0f - n) / this.multiplier);
            }
        }
    }
}
