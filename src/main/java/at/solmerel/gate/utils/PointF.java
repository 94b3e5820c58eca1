/*
 * A mutable float point. set and offset change it in place and return it for chaining, while inter
 * and distance leave their arguments unchanged.
 */
package at.solmerel.gate.utils;

public class PointF {

	public float x;
	public float y;

	public PointF() {
	}

	public PointF( float x, float y ) {
		this.x = x;
		this.y = y;
	}

	public PointF( PointF p ) {
		this.x = p.x;
		this.y = p.y;
	}

	public PointF set( float x, float y ) {
		this.x = x;
		this.y = y;
		return this;
	}

	public PointF set( PointF p ) {
		x = p.x;
		y = p.y;
		return this;
	}

	public PointF offset( float dx, float dy ) {
		x += dx;
		y += dy;
		return this;
	}

	/** The point at d of the way from a to b (0 gives a, 1 gives b). */
	public static PointF inter( PointF a, PointF b, float d ) {
		// a (0, 0), b (10, 4) and d 0.25 give (2.5, 1); a d outside 0 to 1 extends past a or b.
		return new PointF( a.x + (b.x - a.x) * d, a.y + (b.y - a.y) * d );
	}

	public static float distance( PointF a, PointF b ) {
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		// Straight-line distance; (0, 0) to (3, 4) gives 5.
		return (float)Math.sqrt( dx * dx + dy * dy );
	}
}
