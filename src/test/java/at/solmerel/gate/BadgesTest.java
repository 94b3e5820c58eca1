/*
 * Tests BadgeStore and Badges against real files. Before each test, file storage points at a fresh
 * temporary folder and the static store state is cleared and loaded, so no test sees another's
 * badges. reload() drops the in-memory badges and counters and loads again, so anything asserted
 * after it must have come from save.
 */
package at.solmerel.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.persistence.FileUtils;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MultiHolder;
import unnamed.Preconditions;

@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void freshStore() {
		Preconditions.files = new MultiHolder((Object) null, (Object) (tmp.getRoot().getPath() + "/"), (Object) null, 6);
		FileUtils.baseDir = "";
		BadgeStore.earnedBadges = null;
		BadgeStore.counters.clear();
		BadgeStore.pendingBadges.clear();
		BadgeStore.dirty = false;
		BadgeStore.load();
		// Reset on the shared Run.instance, because seededRunsRecordNoBadges sets a seed there.
		Run.instance.seedText = "";
	}

	private static void reload() {
		BadgeStore.earnedBadges = null;
		BadgeStore.counters.clear();
		BadgeStore.load();
	}

	@Test
	public void anEarnedBadgeIsStoredAndStillEarnedAfterAReload() {
		Badges.unlockBadge(Badge.SPIRIT_FRUIT);
		assertTrue(BadgeStore.dirty);
		BadgeStore.save(false);
		assertFalse(BadgeStore.dirty);

		reload();
		assertTrue(BadgeStore.earnedBadges.contains(Badge.SPIRIT_FRUIT));
		assertFalse(BadgeStore.earnedBadges.contains(Badge.HAPPY_END));
	}

	@Test
	public void aHigherBadgeOfALadderBringsTheLowerOnesAlong() {
		// Only the third step of the ladder is unlocked: steps one and two must appear with it,
		// and step four must not.
		Badges.unlockBadge(Badge.MONSTERS_SLAIN_3);
		BadgeStore.save(true);
		reload();
		HashSet earned = BadgeStore.earnedBadges;
		assertTrue(earned.contains(Badge.MONSTERS_SLAIN_1));
		assertTrue(earned.contains(Badge.MONSTERS_SLAIN_2));
		assertTrue(earned.contains(Badge.MONSTERS_SLAIN_3));
		assertFalse(earned.contains(Badge.MONSTERS_SLAIN_4));
	}

	@Test
	public void seededRunsRecordNoBadges() {
		Run.instance.seedText = "ABC-DEF-GHI";
		Badges.unlockBadge(Badge.SPIRIT_FRUIT);
		assertFalse(BadgeStore.earnedBadges.contains(Badge.SPIRIT_FRUIT));
		assertFalse(BadgeStore.dirty);
	}

	@Test
	public void countersAreKeptAcrossAReloadAndRepeatBiomesCountOnce() {
		BadgeStore.recordBiome("frost");
		BadgeStore.recordBiome("forest");
		// The repeated "frost" is not counted again, so three calls give 2.
		BadgeStore.recordBiome("frost");
		assertEquals(2, BadgeStore.getCounter("biomes"));
		assertTrue(Badges.trySetBit(3, "schools_chosen"));
		// Bit 3 is already set, so the second call reports no change.
		assertFalse(Badges.trySetBit(3, "schools_chosen"));
		BadgeStore.save(true);

		reload();
		assertEquals(2, BadgeStore.getCounter("biomes"));
		// Bit 3 alone gives 1 << 3 = 8.
		assertEquals(8, BadgeStore.getCounter("schools_chosen"));
		// A counter that was never written reads as 0.
		assertEquals(0, BadgeStore.getCounter("never_set"));
	}
}
