package at.solmerel.gate.utils;

public class RectF {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public RectF() {
	}

	public RectF( float left, float top, float right, float bottom ) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public RectF( RectF r ) {
		this( r.left, r.top, r.right, r.bottom );
	}

	public float width() {
		return right - left;
	}

	public float height() {
		return bottom - top;
	}

	public RectF set( float left, float top, float right, float bottom ) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		return this;
	}

	public RectF set( RectF r ) {
		return set( r.left, r.top, r.right, r.bottom );
	}

	public RectF offset( float dx, float dy ) {
		left += dx;
		top += dy;
		right += dx;
		bottom += dy;
		return this;
	}

	public boolean inside( PointF p ) {
		return p.x >= left && p.x < right && p.y >= top && p.y < bottom;
	}

	public boolean isEmpty() {
		return right <= left || bottom <= top;
	}

	@Override
	public boolean equals( Object obj ) {
		if (obj instanceof RectF) {
			RectF r = (RectF)obj;
			return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int h = Float.floatToIntBits( left );
		h = 31 * h + Float.floatToIntBits( top );
		h = 31 * h + Float.floatToIntBits( right );
		return 31 * h + Float.floatToIntBits( bottom );
	}
}
