/*
 * Width or alpha curve holding two fixed endpoints; evaluate passes them with the progress value
 * to Interpolator.lerp and ignores the mote.
 */
package at.solmerel.gate.effects.particles;

import unnamed.Interpolator;

public final class LerpCurve implements Recipe.Curve
{
    public final float from;
    public final float to;
    
    public LerpCurve(final float from, final float to) {
        this.from = from;
        this.to = to;
    }
    
    @Override
    public final float evaluate(final float n, final Mote mote) {
        return Interpolator.lerp(this.to, this.from, n, this.from);
    }
}
