/*
 * Checks that journal progress survives a save and a fresh load. Before each test,
 * Preconditions.files is pointed at a temporary folder and forget() clears every page state,
 * catalog seen-flag and bestiary map. The test then records progress, saves, calls forget() again
 * to drop everything held in memory, loads, and reads back each kind of entry.
 */
package at.solmerel.gate.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.persistence.FileUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MultiHolder;
import unnamed.Preconditions;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void freshFiles() {
		Preconditions.files = new MultiHolder((Object) null, (Object) (tmp.getRoot().getPath() + "/"), (Object) null, 6);
		FileUtils.baseDir = "";
		// Clearing here keeps entries left in the static maps by an earlier test from passing as
		// loaded ones.
		forget();
	}

	/** What a new process starts from: nothing found in memory. */
	private static void forget() {
		for (Document doc : Document.values()) {
			for (String page : doc.pages) doc.pageStates.put(page, Document.NOT_FOUND);
		}
		for (Catalog c : Catalog.values()) Arrays.fill(c.seen, false);
		BestiaryRecord.goldenKills.clear();
		BestiaryRecord.kills.clear();
		BestiaryRecord.goldenSeen.clear();
	}

	@Test
	public void whatTheJournalFoundIsSavedAndReadBackInANewSession() {
		Catalog.WEAPONS.ensureSize();
		Class<?> weapon = Catalog.WEAPONS.items.get(2);
		Class<?> beast = Bestiary.listConcreteMonsters().get(0);
		// The first concrete monster must be a GateCreature.
		assertTrue(GateCreature.class.isAssignableFrom(beast));

		Document.ADVENTURERS_GUIDE.readPage("Growth");
		Document.GATE_MURALS.unlockPage(Document.GATE_MURALS.pages.get(0));
		Catalog.setSeen(weapon);
		Bestiary.recordSighting(beast);
		// Two sightings of one beast are counted, so the reload must give 2; markDiscovered is
		// recorded apart from the sightings.
		Bestiary.recordSighting(beast);
		Bestiary.markDiscovered(beast);
		Journal.saveIfDirty();
		// saveIfDirty clears the dirty flag once it has saved.
		assertFalse(Journal.dirty);

		forget();
		Journal.load();
		assertTrue(Document.ADVENTURERS_GUIDE.isRead("Growth"));
		assertTrue(Document.GATE_MURALS.isFound(Document.GATE_MURALS.pages.get(0)));
		// unlockPage only finds a page, so after the reload it is found but not read, unlike the
		// page passed to readPage.
		assertFalse(Document.GATE_MURALS.isRead(Document.GATE_MURALS.pages.get(0)));
		assertTrue(Catalog.isSeen(weapon));
		assertEquals(2, Bestiary.getSightings(beast));
		assertTrue(Bestiary.isDiscovered(beast));
	}
}
