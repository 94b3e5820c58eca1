/*
 * Exercises the guild between runs with a GameHost that frames on demand. Each test drops the
 * cached preferences and starts the host, and the actors are stopped after each test. Tests show a
 * guild page, take its cards from the last visible WndGuildPage and tap or apply them. They then
 * check what HunterProfile, Titles and Wanted hold. Other tests kill a bounty or the hero in a
 * first-floor run and read back what the guild keeps.
 */
package at.solmerel.gate.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.creatures.Bandit;
import at.solmerel.gate.android.NewRunFromTitleTest;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.weapon.melee.Broadsword;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameHost;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.NewRunTest;
import at.solmerel.gate.scenes.alliance.AllianceHub;
import at.solmerel.gate.scenes.alliance.TitleList;
import at.solmerel.gate.scenes.alliance.TrainingList;
import at.solmerel.gate.scenes.alliance.WantedList;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndDebug;
import at.solmerel.gate.windows.WndGuildPage;
import at.solmerel.gate.windows.WndOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The guild between runs: what its pages list and allow, what they read back, and what the end of a run banks. */
@RunWith(RobolectricTestRunner.class)
public class GuildPagesTest {

	@Before
	public void launch() {
		// The cached preferences are dropped before the host starts, so no earlier test's values
		// are reused.
		GameSettings.prefs = null;
		GameHost.start();
	}

	@After
	public void toTitle() {
		// Stopping the actors after each test keeps a run's actors from going on into the next
		// test.
		new NewRunFromTitleTest().stopActors();
	}

	@Test
	public void theHubOpensBeforeAnyRunLoadedTheBadges() {
		// a fresh launch has read no badges yet; the hub's license card asks which classes are unlocked
		BadgeStore.earnedBadges = null;
		Game.switchScene(GuildScene.class, null);
		// Two frames pass before the check, so the scene switch has been carried out and the hub
		// has been built.
		GameHost.frame();
		GameHost.frame();
		assertTrue(Game.currentStage instanceof GuildScene);
		assertNotNull(find(Game.currentStage.layer, AllianceHub.class, new ArrayList<>()));
	}

	@Test
	public void anEntryStaysListedWhileItsButtonWaitsForMarks() {
		new TrainingList().show();
		ArrayList<WndGuildPage.Card> cards = cards();
		// With no marks, there is one card per perk, and none shows its action button.
		assertEquals(HunterProfile.Perk.values().length, cards.size());
		for (WndGuildPage.Card c : cards) assertFalse(c.actionButton.visible);

		// The marks equal VITALITY's cost exactly. STRENGTH's button staying hidden shows that
		// this amount doesn't cover it.
		HunterProfile.addGuildMarks(HunterProfile.Perk.VITALITY.cost);
		new TrainingList().show();
		WndGuildPage.Card vitality = cards().get(HunterProfile.Perk.VITALITY.ordinal());
		assertTrue(vitality.actionButton.visible);
		assertFalse(cards().get(HunterProfile.Perk.STRENGTH.ordinal()).actionButton.visible);
		// apply is called on the entry itself, which skips the confirmation that tapping a paid
		// button opens.
		vitality.entry.apply();
		// each level costs more than the last: the second costs twice the first
		assertEquals(1, HunterProfile.Perk.VITALITY.getLevel());
		assertEquals(0, HunterProfile.guildMarks());
		HunterProfile.addGuildMarks(HunterProfile.Perk.VITALITY.cost);
		assertFalse(vitality.entry.isVisible());
	}

	@Test
	public void aFreeActionAppliesAtOnceAPaidOneAsksFirst() {
		Titles.unlock(Titles.Title.REALM_ASTRAL.id);
		new TitleList().show();
		for (WndGuildPage.Card c : cards()) {
			// Cards are matched by display name. A free action needs no frame to take effect.
			if (c.entry.name().equals(Titles.Title.REALM_ASTRAL.displayName())) c.actionButton.onTap();
		}
		assertEquals(Titles.Title.REALM_ASTRAL, Titles.current());

		HunterProfile.addGuildMarks(HunterProfile.Perk.VITALITY.cost);
		new TrainingList().show();
		cards().get(HunterProfile.Perk.VITALITY.ordinal()).actionButton.onTap();
		// After a frame, the level is still 0 and a WndOptions is on the stage, so the paid action
		// waits for an answer.
		GameHost.frame();
		assertEquals(0, HunterProfile.Perk.VITALITY.getLevel());
		assertNotNull(find(Game.currentStage.layer, WndOptions.class, new ArrayList<>()));
	}

	@Test
	public void aClaimedBountyKeepsTheEarlierHeadsOnTheWall() throws Exception {
		NewRunTest.firstFloor();
		// The wall is saved as one string with fields separated by semicolons. loadWall reads it
		// back as a head named "Brannoc Dusk", with creature "Deserter" and with the weapon's
		// class name as its detail.
		GameSettings.putString("wanted_wall", "Brannoc Dusk;Deserter;2;" + Broadsword.class.getName());
		Wanted.Notice notice = new Wanted.Notice();
		notice.id = 7;
		notice.name = "Juno Harrow";
		Wanted.saveNotice(0, notice);
		Bandit bandit = new Bandit();
		bandit.bounty = true;
		// The bandit's wantedId matches the notice saved in slot 0, so its death by the hero
		// claims that bounty.
		bandit.wantedId = notice.id;
		bandit.pos = WndDebug.findFreeCell();
		GameScene.add(bandit);
		bandit.die(Run.instance.hero);

		// The claimed head comes first, and the head already on the wall is kept.
		assertEquals("Juno Harrow", Wanted.loadWall().get(0).name);
		Wanted.Head earlier = null;
		for (Wanted.Head h : Wanted.loadWall()) if (h.name.equals("Brannoc Dusk")) earlier = h;
		assertEquals("Deserter", earlier.creature);
		assertEquals(Broadsword.class.getName(), earlier.detail);
		// the wall in the guild names the weapon that head left
		new WantedList().show();
		WndGuildPage.Card head = null;
		for (WndGuildPage.Card c : cards()) if (c.entry.name().equals("Brannoc Dusk")) head = c;
		// The head's description is the "claimed_gone" message filled with the weapon's name,
		// built from the class name stored on the wall.
		assertEquals(Messages.get(Wanted.class, "claimed_gone", new Broadsword().name()), head.entry.description());
	}

	@Test
	public void theEndOfAGuildRunIsCountedAndBanksItsTrophies() throws Exception {
		NewRunTest.firstFloor();
		Hero hero = Run.instance.hero;
		Trophy fang = new Trophy();
		fang.type = Trophy.Type.WOLF_FANG;
		assertTrue(fang.collect(hero.belongings.backpack));

		hero.hp = 1;
		// With 1 HP, one tick of poison of amount 9 ends the run. That death counts the run and
		// banks the fang.
		Buff.attachWithAmount(hero, Poison.class, 9).onTick();
		assertEquals(1, HunterProfile.totalRuns());
		assertEquals(1, HunterProfile.trophyCount(Trophy.Type.WOLF_FANG));
	}

	private static ArrayList<WndGuildPage.Card> cards() {
		WndGuildPage page = null;
		// The last visible page among the stage's top-level children is used. Its cards come in
		// tree order, so the training list's indices follow the Perk ordinals.
		for (Node n : Game.currentStage.layer.children) if (n instanceof WndGuildPage && n.visible) page = (WndGuildPage) n;
		ArrayList<WndGuildPage.Card> out = new ArrayList<>();
		find(page, WndGuildPage.Card.class, out);
		return out;
	}

	/**
	 * Collects every node of the type into all, without looking inside a match. Returns the first
	 * entry in all, or null when all is empty.
	 */
	private static <T> T find(Layer layer, Class<T> type, ArrayList<T> all) {
		for (Node n : layer.children) {
			if (type.isInstance(n)) all.add(type.cast(n));
			else if (n instanceof Layer) find((Layer) n, type, all);
		}
		return all.isEmpty() ? null : all.get(0);
	}
}
