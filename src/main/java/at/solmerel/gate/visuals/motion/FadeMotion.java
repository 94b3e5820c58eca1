package at.solmerel.gate.visuals.motion;

import at.solmerel.gate.visuals.Visual;

/** Brings the alpha of a visual from what it is now to the given alpha. */
public class FadeMotion extends Motion {

	public final float start;
	public final float end;

	public FadeMotion( Visual target, float alpha, float interval ) {
		super( target, interval );
		start = target.alpha;
		end = alpha;
	}

	@Override
	protected void progress( float p ) {
		target.alpha = start + (end - start) * p;
	}
}
