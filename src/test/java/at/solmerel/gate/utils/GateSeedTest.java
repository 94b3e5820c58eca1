/*
 * Checks that GateSeed turns a seed into a nine-letter code in three dash-separated groups and
 * back again, that parsing ignores case and separators, and that any other text is hashed into the
 * same seed range.
 */
package at.solmerel.gate.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GateSeedTest {

	@Test
	public void codesAndSeedsMapBothWays() {
		long seed = 1234567890L;
		String code = GateSeed.format(seed);
		assertTrue(code.matches("[A-Z]{3}-[A-Z]{3}-[A-Z]{3}"));
		assertEquals(seed, GateSeed.parse(code));
		// Lower case and spaces in place of dashes still parse to the same seed.
		assertEquals(seed, GateSeed.parse(code.toLowerCase().replace("-", " ")));
		// The all-Z code is the last seed, so code seeds run from 0 to TOTAL_SEEDS - 1.
		assertEquals(GateSeed.TOTAL_SEEDS - 1, GateSeed.parse("ZZZZZZZZZ"));
		// Text that is already a valid code is parsed rather than hashed.
		assertEquals(GateSeed.parse("FIRSTGATE"), GateSeed.fromText("FIRSTGATE"));
		// seeds past the code range (special runs) are shown as numbers
		assertEquals("5429503678977", GateSeed.toText(GateSeed.TOTAL_SEEDS + 1));
	}

	@Test
	public void otherTextIsHashedIntoTheCodeRange() {
		// Hashing gives the same seed each time, and toSeed agrees with fromText for text that is
		// not a code.
		long a = GateSeed.fromText("my seed");
		assertEquals(a, GateSeed.toSeed("my seed"));
		assertNotEquals(a, GateSeed.fromText("my seed!"));
		assertTrue(a >= 0 && a < GateSeed.TOTAL_SEEDS);
		try {
			// A digit makes the text an invalid code, so parse throws instead of hashing it.
			GateSeed.parse("ABCDEFGH1");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
