package at.solmerel.gate.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeometryTest {

	@Test
	public void rectSizesAreEdgeDifferencesButPointsCoverBothEdges() {
		Rect r = new Rect(0, 0, 2, 1);
		assertEquals(2, r.width());
		assertEquals(1, r.height());
		assertEquals(6, r.toPoints().size());
		assertEquals(new Point(2, 1), r.toPoints().get(5));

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
		assertEquals(5f, PointF.distance(a, b), 1e-6f);
		assertEquals(new PointF(2.5f, 4f), PointF.inter(a, b, 0.5f));
		assertEquals(new PointF(3, 4), PointF.diff(b, a));
		assertEquals(1f, PointF.diff(b, a).normalize().length(), 1e-6f);
		assertEquals(new PointF(8, 12), new PointF(b).scale(2));
		// the copy is changed, not b
		assertEquals(new PointF(4, 6), b);

		PointF p = new PointF().polar(PointF.PI / 2, 2);
		assertEquals(0f, p.x, 1e-6f);
		assertEquals(2f, p.y, 1e-6f);
		assertEquals(new Point(-1, 2), new PointF(-0.5f, 2.9f).floor());
	}
}
