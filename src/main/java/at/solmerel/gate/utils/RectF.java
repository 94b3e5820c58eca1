/*
 * A float rectangle held as its four edges, with no check that left is below right or top below
 * bottom.
 */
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
}
