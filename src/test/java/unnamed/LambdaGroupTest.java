package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.buffs.Weakness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.PriorityQueue;

import org.junit.Test;

public class LambdaGroupTest {

	@Test
	public void eachCaseBuildsTheBuffItsCallSitesName() {
		assertTrue(new Amount(22).get() instanceof Poison);
		assertTrue(new Amount(29).get() instanceof Bleeding);
		assertTrue(new Amount(5).get() instanceof Cripple);
		assertTrue(new Amount(21).get() instanceof Weakness);
		assertTrue(new BuffSource(13).get() instanceof Vertigo);
		// the 5/23 pair means Roots/Slow in every group that has it
		assertTrue(new Span(5).get() instanceof Roots);
		assertTrue(new Strength(23).get() instanceof Slow);
	}

	@Test(expected = IllegalArgumentException.class)
	public void aCaseNoCallSiteGivesIsRefused() {
		new Amount(2).get();
	}

	@Test
	public void theRouteFrontierPopsTheNearestEntryFirst() {
		PriorityQueue<int[]> frontier = new PriorityQueue<>(new IndexComparator(2));
		frontier.add(new int[]{5, 40});
		frontier.add(new int[]{1, 12});
		frontier.add(new int[]{3, 7});
		assertArrayEquals(new int[]{1, 12}, frontier.poll());
		assertArrayEquals(new int[]{3, 7}, frontier.poll());
	}

	@Test
	public void floorsSortDeadliestFirstAndUnreadableCountsAsZero() {
		BundleWriter a = new BundleWriter().putInt(2, "n");
		BundleWriter b = new BundleWriter().putInt(9, "n");
		BundleWriter c = new BundleWriter().put("?", "n");
		ArrayList<BundleWriter> floors = new ArrayList<>(Arrays.asList(a, c, b));
		floors.sort(new FloorComparator(3));
		assertEquals(Arrays.asList(b, a, c), floors);
	}
}
