/*
 * Checks Interpolator's string joining, its scaling and boost arithmetic, and its list picking
 * under a fixed random seed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class InterpolatorTest {

	@Test
	public void keysAreBuiltInOrderAndNumberFirstFormsPutTheTextFirst() {
		assertEquals("sounds/hit.ogg", Interpolator.concat("sounds/", "hit", ".ogg"));
		assertEquals("realm_forest", Interpolator.join("realm_", "forest"));
		// In the number-first form the text still comes first: (3, "voice_") gives "voice_3".
		assertEquals("voice_3", Interpolator.concat(3, "voice_"));
		assertEquals("reawaken_2", Interpolator.prefixed(2, "reawaken_"));
		assertEquals("kin_orc", Interpolator.prefixed("kin_", "orc"));
		// StringFormat.concat follows the same number-first rule.
		assertEquals("x4", StringFormat.concat(4, "x"));
	}

	@Test
	public void layoutCentresTheInnerSpanFromTheOrigin() {
		assertEquals(10f, Interpolator.center(20, 10, 2, 5), 0f);
		assertEquals(5f, Interpolator.align(10, 10, 2, 5), 0f);
		// lerp runs from the origin by (to - from) * t
		assertEquals(15f, Interpolator.lerp(20, 10, 0.5f, 10), 0f);
	}

	@Test
	public void scalingRoundsAndKeepsTheFloorAndBoostGrowsWithRank() {
		// 30 * 0.15 = 4.5 rounds up to 5.
		assertEquals(5, Interpolator.scale(30, 0.15f, 1));
		// 3 * 0.15 = 0.45 would round to 0, so the floor of 1 is returned instead.
		assertEquals(1, Interpolator.scale(3, 0.15f, 1));
		// Rank 2 raises the 10 to 12, while rank 0 leaves it at 10.
		assertEquals(12f, Interpolator.boost(2, 0.1f, 1f, 10f), 1e-5f);
		assertEquals(10f, Interpolator.boost(0, 0.1f, 1f, 10f), 0f);
	}

	@Test
	public void takeRandomRemovesWhatItReturnsAndPickLeavesTheList() {
		// A seeded stream makes the picks repeat on every run, and the pop in finally restores the
		// previous stream.
		Random.pushSeededStream(42);
		try {
			ArrayList<Integer> cells = new ArrayList<>(Arrays.asList(3, 7, 11, 19));
			// pick returns an element but leaves the list at four entries.
			int picked = Interpolator.pick(cells);
			assertEquals(4, cells.size());
			assertTrue(cells.contains(picked));
			int taken = Interpolator.takeRandom(cells);
			assertEquals(3, cells.size());
			// All values are distinct, so the taken one must be gone from the list.
			assertFalse(cells.contains(taken));
		} finally {
			Random.popStream();
		}
	}
}
