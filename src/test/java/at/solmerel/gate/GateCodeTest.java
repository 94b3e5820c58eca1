/*
 * Checks that GateCode.encode and parse are inverses for a world-rank run. Parse reads the
 * 20-character text the same way whatever its dashes, spaces or case, and malformed texts come
 * back null.
 */
package at.solmerel.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.actors.hero.HeroClass;

import org.junit.Test;

public class GateCodeTest {

	@Test
	public void aSeedCodeTurnsBackIntoItsSeedAndRun() {
		String text = GateCode.encode(123456789L, Gate.GameMode.WORLDRANK, false, HeroClass.ARCHER, null,
				true, 21, 4321, true);
		assertEquals(20, text.length());

		GateCode.Code code = GateCode.parse(text);
		assertEquals(123456789L, code.serial);
		assertEquals(Gate.GameMode.WORLDRANK, code.mode);
		assertEquals(HeroClass.ARCHER, code.hero);
		assertNull(code.biome);
		assertTrue(code.won);
		assertEquals(21, code.level);
		assertEquals(4321, code.time);
		assertTrue(code.even);
		assertFalse(code.derived);
		assertTrue(code.checksumOk);

		// grouping, spaces and lower case are read the same
		String grouped = text.substring(0, 5) + "-" + text.substring(5, 10).toLowerCase() + " " + text.substring(10);
		assertEquals(123456789L, GateCode.parse(grouped).serial);
	}

	@Test
	public void wrongCodesAreRefused() {
		String text = GateCode.encode(987654321L, Gate.GameMode.WORLDRANK, false, HeroClass.MAGE, null,
				false, 7, 100, false);
		// wrong length, a letter outside the alphabet, no text
		assertNull(GateCode.parse(text.substring(1)));
		// Dropping the first character and appending U keeps the length at 20, so only the
		// alphabet check can refuse this one.
		assertNull(GateCode.parse(text.substring(1) + "U"));
		assertNull(GateCode.parse(null));
		// a changed character still parses, but its checksum fails
		char[] c = text.toCharArray();
		// Swaps between '2' and '3', so the fourth character always differs from what encode
		// produced.
		c[3] = c[3] == '2' ? '3' : '2';
		GateCode.Code changed = GateCode.parse(new String(c));
		// The test accepts either a refusal or a parsed code whose checksum fails.
		assertTrue(changed == null || !changed.checksumOk);
	}
}
