/*
 * Checks that a pushed seeded stream repeats its draws, and that the range and weight helpers keep
 * their bounds and handle degenerate input as asserted.
 */
package at.solmerel.gate.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class RandomTest {

	/**
	 * Takes eight draws of nextInt(1000) from a stream seeded with the given value.
	 */
	private static int[] drawFrom(long seed) {
		Random.pushSeededStream(seed);
		try {
			int[] draws = new int[8];
			for (int i = 0; i < draws.length; i++) draws[i] = Random.nextInt(1000);
			return draws;
		} finally {
			Random.popStream();
		}
	}

	@Test
	public void aSeededStreamRepeatsItsSequenceAndNearbySeedsDoNot() {
		int[] first = drawFrom(7);
		assertArrayEquals(first, drawFrom(7));
		// Seed 8 must give a different sequence from seed 7.
		assertFalse(Arrays.equals(first, drawFrom(8)));
	}

	@Test
	public void rangesKeepToTheirBounds() {
		// Both range helpers are inclusive at both ends.
		for (int i = 0; i < 200; i++) {
			int r = Random.nextIntRange(3, 5);
			assertTrue(r >= 3 && r <= 5);
			int n = Random.nextIntInRange(1, 6);
			assertTrue(n >= 1 && n <= 6);
		}
		// nextInt(0) gives 0, and a reversed range (5, 3) gives its first argument.
		assertEquals(0, Random.nextInt(0));
		assertEquals(5, Random.nextIntRange(5, 3));
		// With no positive weight the result is -1; a negative weight counts as nothing, so only
		// index 1 can be chosen.
		assertEquals(-1, Random.weightedIndex(new float[]{0, -2}));
		assertEquals(1, Random.weightedIndex(new float[]{-1, 3}));
	}
}
