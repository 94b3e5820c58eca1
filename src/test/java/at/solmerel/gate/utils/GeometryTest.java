/*
 * Checks Rect sizes, point lists and unions, and PointF distance, interpolation and in-place
 * changes.
 */
package at.solmerel.gate.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeometryTest {

	@Test
	public void rectSizesAreEdgeDifferencesButPointsCoverBothEdges() {
		Rect r = new Rect(0, 0, 2, 1);
		assertEquals(2, r.width());
		assertEquals(1, r.height());
		// toPoints includes both edges, so a 2 by 1 rect gives 3 columns by 2 rows, which is 6
		// points, and the last is the (2, 1) corner.
		assertEquals(6, r.toPoints().size());
		assertEquals(new Point(2, 1), r.toPoints().get(5));

		// The union takes the smaller left and top and the larger right and bottom: min(0, -1) =
		// -1, min(0, 3) = 0, max(2, 1) = 2, max(1, 4) = 4.
		Rect u = r.union(new Rect(-1, 3, 1, 4));
		assertEquals(-1, u.left);
		assertEquals(0, u.top);
		assertEquals(2, u.right);
		assertEquals(4, u.bottom);
	}

	@Test
	public void pointArithmetic() {
		PointF a = new PointF(1, 2);
		PointF b = new PointF(4, 6);
		// dx 3 and dy 4 form a 3-4-5 triangle.
		assertEquals(5f, PointF.distance(a, b), 1e-6f);

		// t = 0.5 gives the halfway point: (1 + 4) / 2 = 2.5 and (2 + 6) / 2 = 4.
		PointF mid = PointF.inter(a, b, 0.5f);
		assertEquals(2.5f, mid.x, 0f);
		assertEquals(4f, mid.y, 0f);
		PointF end = PointF.inter(a, b, 1f);
		assertEquals(b.x, end.x, 0f);
		assertEquals(b.y, end.y, 0f);

		// offset and set change the point itself, not the one it was copied from
		PointF c = new PointF(b).offset(-1, 1);
		assertEquals(3f, c.x, 0f);
		assertEquals(7f, c.y, 0f);
		assertEquals(4f, b.x, 0f);
		// set copies a's coordinates into c and returns c.
		assertEquals(1f, c.set(a).x, 0f);
	}
}
