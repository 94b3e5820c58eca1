/*
 * Checks text lookup through Messages. Before each test an activity is built for the bundle assets
 * and English is set, which also undoes the language switch of the previous test. The tests cover
 * keys with formatted arguments, lookup on a superclass, the missing-key marker against find's
 * null, the edges of capitalize and titleCase, and keys built from enum values and ids. assertText
 * checks those through find, so a missing text fails naming its class and key.
 */
package at.solmerel.gate.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import at.solmerel.gate.actors.buffs.ShadowSkills;
import at.solmerel.gate.actors.buffs.ShadowSpeech;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.WindElemental;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.SpillOver;

import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.scenes.StartScene;
import at.solmerel.gate.scenes.TitleScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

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
		// The 3 is formatted into the floor_short text, giving "Floor 3".
		assertEquals("Enter the Gate", Messages.get(TitleScene.class, "enter"));
		assertEquals("Floor 3", Messages.get(StartScene.class, "floor_short", 3));
	}

	/**
	 * The empty subclass has no texts of its own, so a lookup must climb to TitleScene.
	 */
	static class TitleSubScene extends TitleScene {}

	@Test
	public void aKeyMissingOnTheClassIsFoundOnItsSuperclass() {
		assertEquals("Guild", Messages.get(TitleSubScene.class, "guild"));
	}

	@Test
	public void aMissingKeyShowsTheMarkerAndTheFullKeyButFindGivesNull() {
		// The marker is followed by the full key: the class's package and simple name,
		// lower-cased, then the key; a plain string key is shown as given.
		assertEquals("!!!NO TEXT FOUND!!!scenes.titlescene.no_such_key", Messages.get(TitleScene.class, "no_such_key"));
		assertEquals("!!!NO TEXT FOUND!!!no.such.key", Messages.get("no.such.key"));
		assertNull(Messages.find(TitleScene.class, "no_such_key"));
	}

	@Test
	public void capitalizeAndTitleCaseOnTheirEdges() {
		// Empty input stays empty; only the first letter is raised and the rest is kept as is.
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
		// English is set back to compare titleCase on the same input: "of" then stays small inside
		// the title.
		Messages.setLanguage(Languages.ENGLISH);
		assertEquals("Ring of Fire", Messages.titleCase("ring of fire"));
	}

	/**
	 * find returns null for a missing key, so the failure message reads ClassName.key.
	 */
	private static void assertText(Class<?> c, String key) {
		assertNotNull(c.getSimpleName() + "." + key, Messages.find(c, key));
	}

	@Test
	public void keysBuiltFromEnumsAndIdsResolveForEveryValue() {
		for (String def : GateBossDefs.DEFS.keySet()) assertText(GateBoss.class, "name_" + def);
		// Speech keys take the form voice_occasion_n, three lines per pair; Locale.ROOT keeps the
		// lower-casing the same whatever the device language.
		for (ShadowSpeech.Voice v : ShadowSpeech.Voice.values())
			for (ShadowSpeech.Occasion o : ShadowSpeech.Occasion.values())
				for (int i = 1; i <= 3; i++)
					assertText(ShadowSpeech.class, (v + "_" + o + "_" + i).toLowerCase(Locale.ROOT));
		for (ShadowSkills.Skill s : ShadowSkills.Skill.values()) assertText(ShadowSkills.class, s.key + "_desc");
		for (WindElemental.Element e : WindElemental.Element.values())
			assertText(WindElemental.class, "name_" + e.name().toLowerCase(Locale.ROOT));
		for (Place p : Place.values()) assertText(Place.class, p.name().toLowerCase(Locale.ROOT));
		for (Survivors.Kind k : Survivors.Kind.values()) assertText(SurvivorRite.class, "rite_" + k.toKey());
		// where a called sovereign waits, and the line for each pair of worlds that can spill into each other
		for (Sovereign s : Sovereign.values())
			if (s.biome != null && s != Sovereign.NAMELESS) assertText(Sovereign.class, "biome_" + s.biome.key);
		// Each pair's key names its two worlds in the order listed.
		for (GateBiome[] pair : SpillOver.pairs) assertText(SpillOver.class, "seam_" + pair[0].key + "_" + pair[1].key);
		// the curse line under every weapon and armor
		for (String key : new String[]{"cursed", "cursed_worn", "weak_cursed", "not_cursed"}) {
			assertText(HandWeapon.class, key);
			assertText(Armor.class, key);
		}
	}
}
