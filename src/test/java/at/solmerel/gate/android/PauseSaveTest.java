/*
 * Starts a new run through the title, changes its state after the floor's save on arrival, then
 * pauses the activity controller and reads back what the pause wrote. The cached snapshot and
 * badge set are cleared before loading, so each value is read from storage.
 */
package at.solmerel.gate.android;

import static at.solmerel.gate.android.NewRunFromTitleTest.controller;
import static at.solmerel.gate.android.NewRunFromTitleTest.newRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Run;
import at.solmerel.gate.persistence.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6 and 8: leaving the app during a run writes the run and the badges earned in it. */
@RunWith(RobolectricTestRunner.class)
public class PauseSaveTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	@Test
	public void pausingWritesTheRunAndAnEarnedBadge() throws Exception {
		newRun();
		// after the floor's own save on arrival
		Run.instance.gold += 25;
		Badges.announceBadge(Badge.DRAKES_SLAIN);

		controller.pause();

		// read back as a new process reads them
		int slot = GamesInProgress.selectedSlot;
		// With the cached snapshot dropped, loadSnapshot reads the slot from disk, so equal gold
		// shows the pause wrote the extra 25.
		GamesInProgress.snapshots[slot] = null;
		assertEquals(Run.instance.gold, GamesInProgress.loadSnapshot(slot).gold);
		BadgeStore.earnedBadges = null;
		BadgeStore.load();
		assertTrue(BadgeStore.earnedBadges.contains(Badge.DRAKES_SLAIN));
	}

	@Test
	public void pausingAfterTheHeroDiedLeavesTheRunDeleted() throws Exception {
		newRun();
		Run.instance.hero.hp = 0;
		Run.instance.hero.die(null);
		// Five frames let the death be handled before the pause, after which the slot's game.dat
		// must be gone.
		NewRunFromTitleTest.gl.draw(5);

		controller.pause();

		assertFalse(FileUtils.getFile(GamesInProgress.slotPath(GamesInProgress.selectedSlot, "game.dat")).exists());
	}
}
