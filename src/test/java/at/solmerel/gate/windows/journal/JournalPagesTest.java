/*
 * Under Robolectric with English texts loaded, checks that every journal document page has a title
 * and body, that every guide chapter marker has its chapter text, that every crafting page's
 * recipes build their lines, and that the craft warning keys exist among WndBag's texts.
 */
package at.solmerel.gate.windows.journal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Languages;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.windows.WndBag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Preconditions;

@RunWith(RobolectricTestRunner.class)
public class JournalPagesTest {

	@Before
	public void loadEnglish() {
		// Gives the code an Android context from a built launcher activity before the language is
		// set.
		Preconditions.context = Robolectric.buildActivity(AndroidLauncher.class).get();
		Messages.setLanguage(Languages.ENGLISH);
	}

	@Test
	public void everyPageOfEveryBookAndEveryGuideChapterHasItsTexts() {
		for (Document doc : Document.values()) {
			for (String page : doc.pages) {
				// A text starting with Messages.NO_TEXT counts as missing, and the text itself
				// becomes the failure message.
				assertFalse(doc.pageTitle(page), doc.pageTitle(page).startsWith(Messages.NO_TEXT));
				assertFalse(doc.pageBody(page), doc.pageBody(page).startsWith(Messages.NO_TEXT));
			}
		}
		for (String chapter : Document.chapterMarkers.values()) {
			// The key is "chapter_" plus the marker value, looked up under GuideTab; a null means
			// it is missing.
			assertNotNull(chapter, Messages.find(GuideTab.class, "chapter_" + chapter));
		}
	}

	@Test
	public void everyCraftingPageListsItsRecipesAndItsOpenButtonCanSayWhyNot() {
		// Each crafting page index is used as a recipe category, one for each entry of
		// CraftingTab.itemIds.
		for (int page = 0; page < CraftingTab.itemIds.length; page++) {
			for (Object recipe : Recipe.findByCategory(page)) {
				// findByCategory yields Objects, so each one is cast to Recipe.
				assertNotNull(((Recipe) recipe).createLines());
			}
		}
		// outside a run the warning is the enemies one; the table one is the other key it gives
		assertNotNull(Messages.find(WndBag.class, Loadout.craftWarning()));
		assertNotNull(Messages.find(WndBag.class, "craft_table"));
	}
}
