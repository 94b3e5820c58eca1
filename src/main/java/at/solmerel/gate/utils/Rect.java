/*
 * Integer rectangle kept as four edges. intersect and union build new rectangles, and toPoints
 * lists every integer cell inside, with both edges included.
 */
package at.solmerel.gate.utils;

import at.solmerel.gate.levels.rooms.Room;

import java.util.ArrayList;

public class Rect {
	
	public int left;         // far left
	public int top;          // top
	public int right;        // far right
	public int bottom;       // bottom

	public Rect() {

	}
	
	public Rect( int left, int top, int right, int bottom ) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public final void set( int left, int top, int right, int bottom ) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	/**
	 * Without overlap the result has right < left or bottom < top, which toPoints treats as empty.
	 */
	public final Rect intersect( Room r ) {
		return new Rect(Math.max( this.left, r.left ),
		                Math.max( this.top, r.top ),
		                Math.min( this.right, r.right ),
		                Math.min( this.bottom, r.bottom ));
	}
	
	public final Rect union(Rect r){
		return new Rect(Math.min( this.left, r.left ),
		                Math.min( this.top, r.top ),
		                Math.max( this.right, r.right ),
		                Math.max( this.bottom, r.bottom ));
	}

	/**
	 * Edges are inclusive in toPoints, so Rect(2,0,4,0) has width 2 but yields 3 points.
	 */
	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}

	public final ArrayList<Point> toPoints() {
		
		// Capacity is the inclusive cell count, clamped at zero so an inverted rect gets an empty
		// list.
		ArrayList<Point> points = new ArrayList<>( Math.max( 0, width() + 1 ) * Math.max( 0, height() + 1 ) );
		// Points come column by column: x in the outer loop, y in the inner loop.
		for (int x = left; x <= right; x++) {
			for (int y = top; y <= bottom; y++) {
				points.add( new Point( x, y ) );
			}
		}
		
		return points;
	}
}
