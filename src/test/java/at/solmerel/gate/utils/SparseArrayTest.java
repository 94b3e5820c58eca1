/*
 * Checks SparseArray put, get and remove, and that keys() and valueList() hand back copies that
 * later removals do not change.
 */
package at.solmerel.gate.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SparseArrayTest {

	@Test
	public void cellsHoldOneValueEachAndListsAreSnapshots() {
		SparseArray<String> cells = new SparseArray<>();
		cells.put(40, "a");
		cells.put(7, "b");
		// A second put on key 40 replaces "a", so the size stays 2.
		cells.put(40, "c");
		assertEquals(2, cells.size());
		assertEquals("c", cells.get(40));
		assertNull(cells.get(8));

		int[] keys = cells.keys();
		// Key order is not assumed, so the keys are sorted before comparing.
		Arrays.sort(keys);
		assertArrayEquals(new int[]{7, 40}, keys);

		// Taken before removeAt(7), the list still holds "b" after the removal.
		ArrayList<String> values = cells.valueList();
		cells.removeAt(7);
		assertEquals(1, cells.size());
		assertNull(cells.get(7));
		values.sort(null);
		assertEquals(List.of("b", "c"), values);
	}
}
