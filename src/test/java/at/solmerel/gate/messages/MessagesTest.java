package at.solmerel.gate.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.scenes.StartScene;
import at.solmerel.gate.scenes.TitleScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Preconditions;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void loadEnglish() {
		// the bundles are read through the activity's assets, before the game starts
		Preconditions.context = Robolectric.buildActivity(AndroidLauncher.class).get();
		Messages.setLanguage(Languages.ENGLISH);
	}

	@Test
	public void aKeyOfAClassIsFoundInItsBundleWithItsArgumentsFormattedIn() {
		assertEquals("Enter the Gate", Messages.get(TitleScene.class, "enter"));
		assertEquals("Floor 3", Messages.get(StartScene.class, "floor_short", 3));
	}

	static class TitleSubScene extends TitleScene {}

	@Test
	public void aKeyMissingOnTheClassIsFoundOnItsSuperclass() {
		assertEquals("Guild", Messages.get(TitleSubScene.class, "guild"));
	}

	@Test
	public void aMissingKeyShowsTheMarkerAndTheFullKeyButFindGivesNull() {
		assertEquals("!!!NO TEXT FOUND!!!scenes.titlescene.no_such_key", Messages.get(TitleScene.class, "no_such_key"));
		assertEquals("!!!NO TEXT FOUND!!!no.such.key", Messages.get("no.such.key"));
		assertNull(Messages.find(TitleScene.class, "no_such_key"));
	}

	@Test
	public void capitalizeAndTitleCaseOnTheirEdges() {
		assertEquals("", Messages.capitalize(""));
		assertEquals("A", Messages.capitalize("a"));
		assertEquals("Ring of the seas", Messages.capitalize("ring of the seas"));
		assertEquals("", Messages.titleCase(""));
		// a small word stays small inside a title, not at its start; spacing is kept
		assertEquals("Of Mice and  Men", Messages.titleCase("of mice and  men"));
	}

	@Test
	public void switchingLanguageReloadsTheBundlesAndKeepsEnglishWhereNoTranslationIs() {
		Messages.setLanguage(Languages.GERMAN);
		assertEquals(Languages.GERMAN, Messages.currentLanguage());
		assertEquals("Enter the Gate", Messages.get(TitleScene.class, "enter"));
		// titles capitalize every word outside English
		assertEquals("Ring Of Fire", Messages.titleCase("ring of fire"));
		Messages.setLanguage(Languages.ENGLISH);
		assertEquals("Ring of Fire", Messages.titleCase("ring of fire"));
	}
}
