package at.solmerel.gate.visuals.motion;

import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Visual;

/** Moves a visual in a straight line to the given point at the given speed (units per second). */
public class MoveMotion extends Motion {

	public final PointF start;
	public final PointF end;

	public MoveMotion( Visual target, PointF to, float speed ) {
		super( target, PointF.distance( new PointF( target.posX, target.posY ), to ) / speed );
		start = new PointF( target.posX, target.posY );
		end = to;
	}

	@Override
	protected void progress( float p ) {
		PointF at = PointF.inter( start, end, p );
		target.posX = at.x;
		target.posY = at.y;
	}
}
