/*
 * Saves a run into a numbered slot and reads it back through RunPersistence and GamesInProgress.
 * Setup points files at a fresh temporary folder and gives GameSettings a Computation that wraps
 * the Robolectric application's shared preferences. It also empties the static snapshots array, so
 * slot listings cached by an earlier test are not reused.
 */
package at.solmerel.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.persistence.GameSettings;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Computation;
import unnamed.MultiHolder;
import unnamed.Preconditions;

@RunWith(RobolectricTestRunner.class)
public class RunPersistenceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void storage() {
		Preconditions.files = new MultiHolder((Object) null, (Object) (tmp.getRoot().getPath() + "/"), (Object) null, 6);
		FileUtils.baseDir = "";
		Computation p = new Computation(1, false);
		p.primary = RuntimeEnvironment.getApplication().getSharedPreferences("gate-delver", Context.MODE_PRIVATE);
		GameSettings.prefs = p;
		Arrays.fill(GamesInProgress.snapshots, null);
	}

	@Test
	public void aSavedRunIsListedInItsSlotAndLoadsBackWithItsDepthAndHeroClass() throws IOException {
		Run.instance.hero = new Hero();
		Run.instance.hero.heroClass = HeroClass.MAGE;
		Run.instance.depth = 4;
		Run.instance.gold = 250;
		RunPersistence.save(3, false);

		// Slot 3 was saved with depth 4 and gold 250, which its listing reports as gateIndex 4 and
		// gold 250.
		RunSnapshot listed = GamesInProgress.getSnapshot(3);
		assertEquals(HeroClass.MAGE, listed.heroClass);
		assertEquals(4, listed.gateIndex);
		assertEquals(250, listed.gold);
		assertEquals(3, listed.slot);
		assertEquals(1, GamesInProgress.loadAll().size());
		// Slot 2 was never saved, and its lookup returns the same object as currentRun.
		assertSame(GamesInProgress.currentRun, GamesInProgress.getSnapshot(2));

		// Depth and hero are cleared first, so the values checked after loadGame must come from
		// slot 3's file.
		Run.instance.depth = 0;
		Run.instance.hero = null;
		RunPersistence.loadGame(3);
		assertEquals(4, Run.instance.depth);
		assertEquals(250, Run.instance.gold);
		assertEquals(HeroClass.MAGE, Run.instance.hero.heroClass);
	}

	@Test
	public void aDeletedRunLeavesItsSlotFree() throws IOException {
		Run.instance.hero = new Hero();
		RunPersistence.save(5, false);
		assertEquals(1, GamesInProgress.loadAll().size());

		RunPersistence.deleteGame(5, true);
		// After the delete, slot 5 answers like an unsaved slot and gives back currentRun.
		assertSame(GamesInProgress.currentRun, GamesInProgress.getSnapshot(5));
		assertEquals(0, GamesInProgress.loadAll().size());
	}
}
