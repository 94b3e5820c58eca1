/*
 * An integer x, y pair with value equality; (1, 2) equals another (1, 2), and both hash to 31 * 1
 * + 2 = 33.
 */
package at.solmerel.gate.utils;

public class Point {

	public int x;
	public int y;

	public Point() {
	}

	public Point( int x, int y ) {
		this.x = x;
		this.y = y;
	}

	public Point( Point p ) {
		this.x = p.x;
		this.y = p.y;
	}

	@Override
	public boolean equals( Object obj ) {
		if (obj instanceof Point) {
			Point p = (Point)obj;
			return p.x == x && p.y == y;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}
}
