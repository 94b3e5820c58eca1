/*
 * Checks the journal window from two entry points: the title's journal row, which switches to a
 * journal scene opening on its guide tab, and a running game. In the game, identifying an item,
 * picking up a key and picking up a crafting page record what was found, and the J key reopens the
 * journal. Runs are started through NewRunFromTitleTest, whose shared GlSurface draws frames and
 * taps. Catalog entries are read by reflection, matched by their class's simple name.
 */
package at.solmerel.gate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.journal.CraftingPage;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.journal.Notes;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.JournalScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.windows.WndJournal;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndStory;
import at.solmerel.gate.windows.journal.CatalogTab;
import at.solmerel.gate.windows.journal.CraftingTab;
import at.solmerel.gate.windows.journal.GuideTab;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the journal opens from the title and from a run; what a run finds shows in it. */
@RunWith(RobolectricTestRunner.class)
public class JournalJobTest {

	/**
	 * Each test's cleanup calls stopActors on a fresh NewRunFromTitleTest.
	 */
	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	@Test
	public void theTitlesJournalButtonOpensTheJournalOnItsGuide() {
		GdxNativesLoader.load();
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class)
				.create().start().resume().visible().get();
		GlSurface gl = new GlSurface(launcher);
		gl.start(5);
		gl.tap(SettingsJobTest.row(Game.currentStage.layer, Messages.get(TitleScene.class, "journal")));
		// The scene switch takes frames, so one frame at a time is drawn, up to 100, until the
		// journal scene is current.
		for (int i = 0; i < 100 && !(Game.currentStage instanceof JournalScene); i++) gl.draw(1);

		WndJournal journal = SettingsJobTest.find(Game.currentStage.root, WndJournal.class);
		assertNotNull(journal);
		assertTrue(journal.currentTab instanceof GuideTab);
		assertTrue(Start.texts(journal, new StringBuilder()).toString().contains(Document.ADVENTURERS_GUIDE.title()));

		// the catalog's murals tab: a fresh install has found no mural, each shows as a greyed "???" row
		gl.tap(journal.tabs.buttons[2]);
		// Tapping the third tab makes the catalog the current tab; the cast fails if any other tab
		// opened.
		CatalogTab catalog = (CatalogTab) journal.currentTab;
		gl.tap(catalog.tabs.buttons[4]);
		WndPage.Row unfound = SettingsJobTest.row(catalog.muralsTab, "???");
		assertNotNull(unfound);
		assertTrue(unfound.drawable);
	}

	@Test
	public void whatARunFindsShowsInTheJournalOpenedFromTheGame() throws Exception {
		NewRunFromTitleTest.newRun();
		// the floor's story windows close on the back key once they may
		for (int i = 0; i < 50; i++) {
			NewRunFromTitleTest.gl.draw(1);
			// Sleeping lets real time pass, at least one second over the loop (50 × 20 ms), which
			// drawing frames alone doesn't give.
			Thread.sleep(20);
		}
		// Escape is pressed up to five times, stopping once no story window is left on the layer.
		for (int i = 0; i < 5 && SettingsJobTest.find(Game.currentStage.layer, WndStory.class) != null; i++) {
			KeysJobTest.press(KeyEvent.KEYCODE_ESCAPE);
		}
		// The weapons list is filled before its index 3 is read; that class is the one identified
		// here and checked in the catalog at the end.
		Catalog.WEAPONS.ensureSize();
		Class<?> axe = Catalog.WEAPONS.items.get(3);
		((Item) Reflection.newInstance(axe)).identify(true);
		IronKey key = new IronKey(Run.instance.depth);
		key.doPickUp(Run.instance.hero.pos, Run.instance.hero);
		assertNotNull(Notes.findRecord(key));

		// a page of the alchemy guide picked up opens the journal on its recipes
		CraftingPage page = new CraftingPage();
		// The same page id picks the page and looks up the page title the journal must show.
		page.pageId = "Recipes_2";
		page.doPickUp(Run.instance.hero.pos, Run.instance.hero);
		WndJournal journal = SettingsJobTest.find(Game.currentStage.root, WndJournal.class);
		assertTrue(journal.currentTab instanceof CraftingTab);
		assertTrue(Start.texts(journal, new StringBuilder()).toString()
				.contains(Document.ALCHEMY_GUIDE.pageTitle("Recipes_2")));
		// Back closes this journal, so the J key below has to open it again.
		NewRunFromTitleTest.gl.key(KeyEvent.KEYCODE_BACK);

		// the journal key presses the status pane's journal button
		KeysJobTest.press(KeyEvent.KEYCODE_J);
		journal = SettingsJobTest.find(Game.currentStage.root, WndJournal.class);
		NewRunFromTitleTest.gl.tap(journal.tabs.buttons[2]);
		CatalogTab catalog = (CatalogTab) journal.currentTab;
		// Sub-tab 0 of the catalog holds the weapon entries that entry searches.
		NewRunFromTitleTest.gl.tap(catalog.tabs.buttons[0]);
		assertEquals(Boolean.TRUE, entry(catalog, axe, "known"));
		// The entry's title is lower-cased before it is compared with the class's name message.
		assertEquals(Messages.get(axe, "name"), ((String) entry(catalog, axe, "title")).toLowerCase());
	}

	/** A field of the catalog grid's entry for the class. */
	private static Object entry(CatalogTab catalog, Class<?> cls, String field) throws Exception {
		for (Widget w : catalog.gridPane.items) {
			if (w.getClass().getSimpleName().equals("CatalogEntryItem")) {
				java.lang.reflect.Field of = w.getClass().getField("itemClass");
				of.setAccessible(true);
				// Entries for other classes are skipped, so the search goes on through the rest of
				// the grid.
				if (of.get(w) != cls) continue;
				java.lang.reflect.Field f = w.getClass().getField(field);
				f.setAccessible(true);
				return f.get(w);
			}
		}
		return null;
	}
}
