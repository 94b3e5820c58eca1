/*
 * Checks that IndexComparator orders a priority queue of int arrays, and that FloorComparator
 * sorts bundles by their "n" value from highest to lowest.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.PriorityQueue;

import org.junit.Test;

public class ComparatorTest {

	@Test
	public void theRouteFrontierPopsTheNearestEntryFirst() {
		PriorityQueue<int[]> frontier = new PriorityQueue<>(new IndexComparator(2));
		frontier.add(new int[]{5, 40});
		frontier.add(new int[]{1, 12});
		frontier.add(new int[]{3, 7});
		// The queue pops by the first element, 1 and then 3, even though {3, 7} has the smaller
		// second element.
		assertArrayEquals(new int[]{1, 12}, frontier.poll());
		assertArrayEquals(new int[]{3, 7}, frontier.poll());
	}

	@Test
	public void floorsSortDeadliestFirstAndUnreadableCountsAsZero() {
		BundleWriter a = new BundleWriter().putInt(2, "n");
		BundleWriter b = new BundleWriter().putInt(9, "n");
		// c holds "?" under "n", which is not a number.
		BundleWriter c = new BundleWriter().put("?", "n");
		ArrayList<BundleWriter> floors = new ArrayList<>(Arrays.asList(a, c, b));
		floors.sort(new FloorComparator(3));
		// The result is 9, then 2, then the unreadable value last, as if it were zero.
		assertEquals(Arrays.asList(b, a, c), floors);
	}
}
