/*
 * Binds each kind of RunStats row to a field of the test through getter and setter lambdas, then
 * checks the rows' save and load against a Bundle. The first test round-trips through the bundle's
 * text form. The second loads a bundle holding only a short histogram, to show what each row falls
 * back to.
 */
package at.solmerel.gate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RunStatsTest {

	int count;
	boolean flag;
	float factor;
	String text = "";
	int[] histogram = new int[5];
	ArrayList<String> names = new ArrayList<>();

	private RunStats table() {
		RunStats s = new RunStats();
		// -1 is the value count takes when its key is missing.
		s.addIntRow("count", () -> count, v -> count = v, -1);
		s.addBoolRow("flag", () -> flag, v -> flag = v);
		s.rows.add(new RunStats.FloatRow("factor", () -> factor, v -> factor = v, 1.5f));
		// When "text" is missing, the supplier's "none" is used.
		s.rows.add(new RunStats.PinnedStringRow("text", () -> text, v -> text = (String) v, () -> "none"));
		s.rows.add(new RunStats.IntListRow("histogram", () -> histogram, v -> histogram = (int[]) v));
		s.addStringListRow("names", () -> names, v -> names = (ArrayList<String>) v);
		return s;
	}

	private static void saveAll(RunStats s, Bundle b) {
		for (Object row : s.rows) ((RunStats.Row) row).save(b);
	}

	private static void loadAll(RunStats s, Bundle b) {
		for (Object row : s.rows) ((RunStats.Row) row).load(b);
	}

	@Test
	public void rowsStoreAndRestoreTheirValues() {
		RunStats s = table();
		count = 12;
		flag = true;
		factor = 2.25f;
		text = "hunter";
		histogram = new int[]{1, 2, 3, 4, 5};
		names.add("RED_GATE");
		Bundle b = new Bundle();
		saveAll(s, b);

		// Every field is overwritten, so the checks after load can pass only through the bundle.
		count = 0; flag = false; factor = 0; text = ""; histogram = new int[5]; names = new ArrayList<>();
		loadAll(s, new Bundle(new unnamed.BundleWriter(b.toString()), false));
		assertEquals(12, count);
		assertTrue(flag);
		assertEquals(2.25f, factor, 0f);
		assertEquals("hunter", text);
		assertArrayEquals(new int[]{1, 2, 3, 4, 5}, histogram);
		assertEquals(Arrays.asList("RED_GATE"), names);
	}

	@Test
	public void missingKeysGiveTheDefaultsAndShortListsArePadded() {
		RunStats s = table();
		count = 9; flag = true; factor = 9f; text = "x";
		Bundle b = new Bundle();
		// Two values for the five-entry field: load gives {7, 8, 0, 0, 0}.
		b.putInts("histogram", new int[]{7, 8});
		loadAll(s, b);
		assertEquals(-1, count);
		// The bool row was given no default and falls back to false.
		assertFalse(flag);
		assertEquals(1.5f, factor, 0f);
		assertEquals("none", text);
		assertArrayEquals(new int[]{7, 8, 0, 0, 0}, histogram);
		assertTrue(names.isEmpty());
	}
}
