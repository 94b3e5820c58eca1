package at.solmerel.gate.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.FirstGate;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.WorldbreakerEcho;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.DoubleGateMaster;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.RealmGuardian;
import at.solmerel.gate.actors.mobs.gate.SovereignMob;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.guild.Breakthrough;
import at.solmerel.gate.guild.LockedGates;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.windows.WndDebug;
import at.solmerel.gate.windows.WndGame;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.quest.RealmKey;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.DoubleGateLevel;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.SecretRealmLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.quests.GateQuests;
import at.solmerel.gate.scenes.ClassTile;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.HeroSelectScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.RunEndTest;
import at.solmerel.gate.scenes.RunResultScene;
import at.solmerel.gate.scenes.StartScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndGateOffer;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndLoadout;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndOptions;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndTextInput;
import at.solmerel.gate.windows.WndTitledMessage;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;

import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20 from the start: seed codes, the gate rank window's modes, offers, gate breaks, realms, festive days. */
@RunWith(RobolectricTestRunner.class)
public class ModesJobTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
		// the erase button of each run in progress, so the next enter goes to the hero select
		for (int slot = 1; slot <= 8; slot++) RunPersistence.deleteGame(slot, true);
		GateSettings.customSeed.set("");
		GateSettings.intro.set(true);
		System.clearProperty("gate.date");
	}

	/** Launches with the intent given, as the start does, and draws until the title shows. */
	static void launch(Intent intent) {
		GdxNativesLoader.load();
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, intent)
				.create().start().resume().visible().get();
		NewRunFromTitleTest.gl = new GlSurface(launcher);
		NewRunFromTitleTest.gl.start(5);
		assertEquals(TitleScene.class, Game.currentScene);
	}

	/** Launches, presses enter (and new game, where runs are saved) and picks the warrior on the hero select scene, past the intro. */
	static void heroSelect() throws Exception {
		launch(null);
		// a player past the first run, whose hero select shows the options button
		GateSettings.intro.set(false);
		GlSurface gl = NewRunFromTitleTest.gl;
		gl.tap((Pressable) NewRunFromTitleTest.find(Game.currentStage.layer, WndPage.Row.class, null));
		for (int i = 0; i < 100 && !(Game.currentStage instanceof HeroSelectScene); i++) {
			gl.draw(1);
			if (Game.currentStage instanceof StartScene) {
				gl.tap((Pressable) NewRunFromTitleTest.find(Game.currentStage.layer, StartScene.NewButton.class, "NewButton"));
			}
		}
		NewRunFromTitleTest.run(HeroSelectScene.class);
		gl.tap((Pressable) NewRunFromTitleTest.find(Game.currentStage.layer, n -> n instanceof ClassTile && ((ClassTile) n).heroClass == HeroClass.WARRIOR));
	}

	static <T> ArrayList<T> all(Layer layer, Class<T> type, ArrayList<T> out) {
		for (Node n : layer.children) {
			if (n == null) continue;
			if (type.isInstance(n)) out.add(type.cast(n));
			if (n instanceof Layer) all((Layer) n, type, out);
		}
		return out;
	}

	/** Presses start and the loadout's continue: the gate rank window opens; returns its card of the kind, dragged into view. */
	static WndGateRank.GateCard card(WndGateRank.Kind kind) {
		GlSurface gl = NewRunFromTitleTest.gl;
		gl.tap((StyledButton) NewRunFromTitleTest.find(Game.currentStage.layer, StyledButton.class, "StartButton"));
		WndLoadout loadout = (WndLoadout) NewRunFromTitleTest.find(Game.currentStage.layer, WndLoadout.class, "WndLoadout");
		gl.tap((StyledButton) NewRunFromTitleTest.find(loadout, StyledButton.class, null));
		for (WndGateRank.GateCard c : all(Game.currentStage.layer, WndGateRank.GateCard.class, new ArrayList<>())) {
			if (c.kind == kind) return NewRunFromTitleTest.gl.show(c);
		}
		return null;
	}

	/** Taps the options button and the start option, types the text by keys and taps the window's confirm. */
	static void type(String option, String window, String text) {
		GlSurface gl = NewRunFromTitleTest.gl;
		HeroSelectScene scene = (HeroSelectScene) Game.currentStage;
		if (!((Node) scene.startOptions).visible) gl.tap(scene.optionsButton);
		gl.tap((StyledButton) NewRunFromTitleTest.find(Game.currentStage.layer, StyledButton.class, option));
		WndTextInput wnd = (WndTextInput) NewRunFromTitleTest.find(Game.currentStage.layer, WndTextInput.class, window);
		for (char c : text.toLowerCase().toCharArray()) {
			gl.key(c == '-' ? KeyEvent.KEYCODE_MINUS : c <= '9' ? KeyEvent.KEYCODE_0 + c - '0' : KeyEvent.KEYCODE_A + c - 'a');
		}
		assertEquals(text.toLowerCase(), wnd.getText());
		ArrayList<RedButton> buttons = all(wnd, RedButton.class, new ArrayList<>());
		gl.tap(buttons.get(buttons.size() - 1));
	}

	/** The gate code typed and confirmed, then the offer's choice tapped. */
	static void enterCode(String text, int choice) {
		type("StartOptions$CodeButton", "StartOptions$CodeButton$CodeWindow", text);
		WndOptions offer = (WndOptions) NewRunFromTitleTest.find(Game.currentStage.layer, WndOptions.class, "StartOptions$CodeOffer");
		NewRunFromTitleTest.gl.tap(all(offer, RedButton.class, new ArrayList<>()).get(choice));
	}

	@Test
	public void aSeedCodeGivesTheSameFirstFloorEachTime() throws Exception {
		String text = GateCode.encode(123456789L, Gate.GameMode.ERANK, false, HeroClass.WARRIOR, GateBiome.HILLS,
				false, 3, 100, false);
		heroSelect();
		// a code typed short is refused; Escape closes the refusal
		type("StartOptions$CodeButton", "StartOptions$CodeButton$CodeWindow", text.substring(0, 19));
		assertNull(NewRunFromTitleTest.find(Game.currentStage.layer, WndOptions.class, "StartOptions$CodeOffer"));
		assertNotNull(NewRunFromTitleTest.find(Game.currentStage.layer, WndMessage.class, "WndMessage"));
		NewRunFromTitleTest.gl.key(KeyEvent.KEYCODE_ESCAPE);
		assertNull(NewRunFromTitleTest.find(Game.currentStage.layer, WndMessage.class, "WndMessage"));
		enterCode(text, 0);
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(123456789L, Run.instance.seed);
		assertEquals(GateBiome.HILLS, Run.instance.biome);
		assertEquals(123456789L, GateCode.parse(Run.instance.challenge.code).serial);
		assertTrue(Run.instance.challenge.even);
		assertTrue(Gate.isSpecialMode());
		int[] first = Run.instance.level.map.clone();

		// erasing the run in progress frees the seed for the same code again
		stopActors();
		heroSelect();
		enterCode(text, 0);
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(1, Run.instance.depth);
		assertArrayEquals(first, Run.instance.level.map);
	}

	@Test
	public void aCustomSeedStartsTheRankCardsRunOnIt() throws Exception {
		heroSelect();
		type("StartOptions$SeedButton", "StartOptions$SeedButton$SeedWindow", "bcd-fgh-jkl");
		assertEquals("BCD-FGH-JKL", GateSettings.customSeed.get());
		// with a custom seed the rank card starts at once, without the offer
		NewRunFromTitleTest.gl.tap(card(WndGateRank.Kind.RANK));
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(GateSeed.toSeed("BCD-FGH-JKL"), Run.instance.seed);
		assertEquals("BCD-FGH-JKL", Run.instance.seedText);
	}

	@Test
	public void aRankCardsOfferStartsTheRunOnTheOfferedSeed() throws Exception {
		heroSelect();
		NewRunFromTitleTest.gl.tap(card(WndGateRank.Kind.RANK));
		WndGateOffer offers = (WndGateOffer) NewRunFromTitleTest.find(Game.currentStage.layer, WndGateOffer.class, "WndGateOffer");
		WndGateOffer.OfferCard offer = offers.offerCards.get(offers.offerCards.size() - 1);
		NewRunFromTitleTest.gl.tap(NewRunFromTitleTest.gl.show(offer));
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(Gate.GameMode.ERANK, Run.instance.gameMode);
		assertEquals(offer.offer.seed, Run.instance.seed);
		assertEquals(offer.offer.biome, Run.instance.biome);
		assertFalse(Gate.isSpecialMode());
	}

	/** Taps the card and draws until the run's first floor shows. */
	static void play(WndGateRank.Kind kind) throws Exception {
		heroSelect();
		WndGateRank.GateCard card = card(kind);
		assertTrue(card.available);
		NewRunFromTitleTest.gl.tap(card);
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(card.mode, Run.instance.gameMode);
		assertEquals(1, Run.instance.depth);
	}

	@Test
	public void theDailyGateIsTodaysSeedWithModifiers() throws Exception {
		play(WndGateRank.Kind.DAILY);
		assertTrue(Gate.freeze);
		assertTrue(Gate.hasModifiers());
		long day = GateSettings.lastDaily.get();
		assertEquals(0, day % 86400000L);
		assertEquals(day + 5429503678976L, Run.instance.seed);
	}

	@Test
	public void aDailyRunsResultShowsTheDailyCard() throws Exception {
		play(WndGateRank.Kind.DAILY);
		Hero hero = Run.instance.hero;
		hero.hp = 1;
		Buff.attachWithAmount(hero, Poison.class, 9).onTick();
		NewRunFromTitleTest.run(RunResultScene.class);
		String shown = Start.texts(Game.currentStage.layer, new StringBuilder()).toString();
		assertTrue(shown.contains(Messages.get(RunResultScene.class, "nocount_daily")));
		assertFalse(shown.contains(Messages.get(RunResultScene.class, "nocount_relaxed")));
	}

	@Test
	public void theFirstGateIsItsFixedSeed() throws Exception {
		play(WndGateRank.Kind.FIRST_GATE);
		assertEquals(2, Gate.suppressCount);
		assertEquals(FirstGate.seed, Run.instance.seed);
	}

	@Test
	public void theGateBreakIsTheWeeksGate() throws Exception {
		play(WndGateRank.Kind.GATE_BREAK);
		int week = GateBreak.weekIndexAt(Game.lastFrameTime);
		assertEquals(week, Gate.holdCount);
		assertEquals(GateBreak.getModeForWeek(week), Run.instance.gameMode);
		assertEquals(GateBreak.getBiomeForWeek(week), Run.instance.biome);
		assertEquals(GateBreak.formatWeekLabel(week), Run.instance.seedText);
	}

	@Test
	public void theEchoIsTheWeeksSovereignsGate() throws Exception {
		// every week's sovereign unlocked, the way the game unlocks the last two
		for (Sovereign s : Sovereign.values()) if (s != Sovereign.NAMELESS && s != Sovereign.EIGHTH) s.markSlain();
		GameSettings.putBoolean("rogue_hunter_fallen", true);
		play(WndGateRank.Kind.ECHO);
		int week = GateBreak.weekIndexAt(Game.lastFrameTime);
		assertEquals(week, Gate.blockCount);
		assertTrue(WorldbreakerEcho.sovereignFor(week).isUnlocked());
		assertEquals(week * 1000003L + 16288511036928L, Run.instance.seed);
	}

	@Test
	public void aRealmKeyOpensAPortalToItsSecretRealm() throws Exception {
		NewRunFromTitleTest.newRun();
		// no mob stops the hero on his way to the portal
		RunEndTest.quietFloor(Run.instance.hero);
		// the portal takes a free floor cell beside the hero, which the entrance doesn't always have
		Transit.teleportTo(besideFreeFloor(Run.instance.level), Run.instance.hero);
		RealmKey key = new RealmKey();
		key.realm = "DRAGON";
		assertTrue(key.doPickUp(Run.instance.hero.pos, Run.instance.hero));
		// the key shows its realm once enough time has passed since it was found
		Run.instance.statistics.elapsedBase += 600;
		key.floor = 1;
		key.execute(Run.instance.hero, "OPEN");
		LevelTransition portal = null;
		for (LevelTransition t : Run.instance.level.transitions) if ("DRAGON".equals(t.realm)) portal = t;
		assertNotNull(portal);
		Level first = Run.instance.level;
		through(portal.centerCell());
		assertEquals(3, Run.instance.branch);
		assertTrue(Run.instance.level instanceof SecretRealmLevel);
		RealmGuardian guardian = null;
		for (Mob m : Run.instance.level.mobs) if (m instanceof RealmGuardian) guardian = (RealmGuardian) m;
		assertEquals("DRAGON", guardian.realmKey);

		// the guardian's fall offers its three treasures; the one picked is the hero's
		guardian.die(Run.instance.hero);
		for (int i = 0; i < 50 && NewRunFromTitleTest.find(Game.currentStage.layer, WndOptions.class, null) == null; i++) {
			NewRunFromTitleTest.gl.draw(1);
		}
		ArrayList<Item> treasures = Run.instance.realms.treasures;
		assertEquals(3, treasures.size());
		WndOptions choice = (WndOptions) NewRunFromTitleTest.find(Game.currentStage.layer, WndOptions.class, null);
		NewRunFromTitleTest.gl.tap(all(choice, RedButton.class, new ArrayList<>()).get(1));
		assertNull(Run.instance.realms.treasures);
		assertTrue(Run.instance.hero.belongings.contains(treasures.get(1)));
		assertTrue(Run.instance.level.passable[Run.instance.hero.pos]);

		// the guardian's greeting, when it acted before its fall, is closed by the back key (it
		// covers the way out, under the hero in the middle of the screen)
		for (int i = 0; i < 3 && !all(Game.currentStage.root, WndTitledMessage.class, new ArrayList<>()).isEmpty(); i++) NewRunFromTitleTest.gl.key(KeyEvent.KEYCODE_BACK);

		// the realm's way out leads back onto the portal, on the floor he left
		through(Run.instance.level.getTransition(LevelTransition.Type.BRANCH_ENTRANCE).centerCell());
		backAt(first, portal);
	}

	@Test
	public void theWayBackFromARedGateLandsOnTheGate() throws Exception {
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		NewRunFromTitleTest.newRun();
		// no mob stops the hero on his way to the gate
		RunEndTest.quietFloor(Run.instance.hero);
		Transit.teleportTo(besideFreeFloor(Run.instance.level), Run.instance.hero);
		// the run's menu (back key) -> Debug -> its gates section -> Open red gate here
		GlSurface gl = NewRunFromTitleTest.gl;
		gl.key(KeyEvent.KEYCODE_BACK);
		gl.tap(DebugJobTest.button(SettingsJobTest.find(Game.currentStage.root, WndGame.class), Messages.get(WndGame.class, "debug")));
		gl.tap(DebugJobTest.button(SettingsJobTest.find(Game.currentStage.root, WndDebug.class), "Spawn & gates..."));
		gl.tap(DebugJobTest.button(SettingsJobTest.find(Game.currentStage.root, WndOptions.class), "Open red gate here"));
		// the debug window stays open: the back key closes it
		for (int i = 0; i < 3 && !all(Game.currentStage.root, Dialog.class, new ArrayList<>()).isEmpty(); i++) gl.key(KeyEvent.KEYCODE_BACK);
		Level first = Run.instance.level;
		LevelTransition gate = null;
		for (LevelTransition t : first.transitions) if (t.destBranch == 2) gate = t;
		through(gate.centerCell());
		Level level = Run.instance.level;
		assertTrue(level instanceof DoubleGateLevel);
		assertTrue(level.getTransition(LevelTransition.Type.BRANCH_ENTRANCE).contains(Run.instance.hero.pos));

		// the master's fall unseals the way back
		Mob master = null;
		for (Mob m : level.mobs) if (m instanceof DoubleGateMaster) master = m;
		master.die(Run.instance.hero);
		through(level.getTransition(LevelTransition.Type.BRANCH_ENTRANCE).centerCell());
		backAt(first, gate);
	}

	/** Taps the cell, again when the hero was stopped, until the next floor shows. */
	static void through(int cell) throws Exception {
		Level level = Run.instance.level;
		for (int i = 0; i < 300 && Game.currentStage instanceof GameScene && Run.instance.level == level; i++) {
			if (i % 50 == 0) NewRunFromTitleTest.gl.tapCell(cell);
			NewRunFromTitleTest.gl.draw(1);
			Thread.sleep(10);
		}
		NewRunFromTitleTest.run(GameScene.class);
		assertNotSame(level, Run.instance.level);
	}

	/** The hero is on the first floor as it was left, on the transition he left it by, which it keeps. */
	static void backAt(Level first, LevelTransition left) {
		assertEquals(0, Run.instance.branch);
		assertEquals(1, Run.instance.depth);
		assertArrayEquals(first.map, Run.instance.level.map);
		assertEquals(left.centerCell(), Run.instance.hero.pos);
		assertEquals(left.destBranch, Run.instance.level.getTransition(Run.instance.hero.pos).destBranch);
	}

	/** A free cell whose open neighbours, one at least, are free too, as what is opened beside the hero takes the first of them. */
	public static int besideFreeFloor(Level level) {
		for (int c = 0; c < level.length; c++) {
			if (!open(level, c)) continue;
			boolean free = true, beside = false;
			for (int n : Nav.neighbourOffsets) if (level.passable[c + n]) { free &= open(level, c + n); beside = true; }
			if (free && beside) return c;
		}
		return -1;
	}

	/** Ground that a realm key's portal takes (floor or grass), with no gate, heap, trap, plant or creature on it. */
	static boolean open(Level level, int cell) {
		int t = level.map[cell];
		return (t == 5 || t == 6 || t == 7 || t == 10) && level.getTransition(cell) == null && level.heaps.heapAt(cell) == null
				&& level.traps.get(cell) == null && level.plants.get(cell) == null && Turns.occupancy.getAt(cell) == null;
	}

	public static boolean freeFloor(Level level, int cell) {
		return level.map[cell] == 5 && Turns.occupancy.getAt(cell) == null && level.heaps.heapAt(cell) == null;
	}

	@Test
	public void christmasEveSnowsOnTheGuildHub() throws Exception {
		// a debuggable build takes the date from the launch intent's gate.date
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		launch(new Intent().putExtra("gate.date", "12-24"));
		NewRunFromTitleTest.gl.tap(SettingsJobTest.row(Game.currentStage.layer, Messages.get(TitleScene.class, "guild")));
		NewRunFromTitleTest.run(GuildScene.class);
		Node snow = NewRunFromTitleTest.find(Game.currentStage.root, Layer.class, "Snowfall");
		assertNotNull(snow);
	}

	@Test
	public void aLockedGateKeyStartsOneQuickRun() throws Exception {
		heroSelect();
		// the key a run brought home to the vault
		LockedGates.Key key = new LockedGates.Key(GateBiome.DESERT, 0, 987654321L);
		LockedGates.saveKeys(new ArrayList<>(Arrays.asList(key)));
		WndGateRank.GateCard card = card(WndGateRank.Kind.LOCKED);
		assertEquals(key, card.lockedKey);
		NewRunFromTitleTest.gl.tap(card);
		NewRunFromTitleTest.run(GameScene.class);
		assertTrue(Gate.quickMode);
		assertEquals(987654321L, Run.instance.seed);
		assertEquals(GateBiome.DESERT, Run.instance.biome);
		assertEquals(3, Gate.maxFloor());
		assertTrue(LockedGates.loadKeys().isEmpty());
	}

	@Test
	public void anOpenBreakthroughStartsItsRedGate() throws Exception {
		heroSelect();
		// the breakthrough a run left open
		Breakthrough.save(new Breakthrough.Open(GateBiome.FOREST, 0, 424242L, 2));
		WndGateRank.GateCard card = card(WndGateRank.Kind.RED);
		assertTrue(card.available);
		NewRunFromTitleTest.gl.tap(card);
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(Gate.GameMode.ERANK, Run.instance.gameMode);
		assertEquals(424242L, Run.instance.seed);
		assertNull(Breakthrough.current);
	}

	@Test
	public void aScenarioBringsItsSovereignToTheLastFloor() throws Exception {
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		NewRunFromTitleTest.newRun();
		// the run's menu (back key) -> Debug -> its gates section -> Trigger scenario -> the first sovereign
		GlSurface gl = NewRunFromTitleTest.gl;
		gl.key(KeyEvent.KEYCODE_BACK);
		gl.tap(DebugJobTest.button(SettingsJobTest.find(Game.currentStage.root, WndGame.class), Messages.get(WndGame.class, "debug")));
		gl.tap(DebugJobTest.button(SettingsJobTest.find(Game.currentStage.root, WndDebug.class), "Spawn & gates..."));
		gl.tap(DebugJobTest.button(SettingsJobTest.find(Game.currentStage.root, WndOptions.class), "Trigger scenario..."));
		WndOptions pick = (WndOptions) NewRunFromTitleTest.find(Game.currentStage.layer, WndOptions.class, "WndPickScenario");
		gl.tap(all(pick, RedButton.class, new ArrayList<>()).get(0));
		NewRunFromTitleTest.run(InterlevelScene.class);
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(Gate.maxFloor(), Run.instance.depth);
		assertEquals(3, Sovereign.values()[0].getState());
		assertNull(DebugTools.sovereign);
		boolean found = false;
		for (Mob m : Run.instance.level.mobs) found |= m instanceof SovereignMob && ((SovereignMob) m).sovereign == Sovereign.values()[0];
		assertTrue(found);
	}

	@Test
	public void theBountyAnnouncedOnTheFirstFloorWaitsOnItsFloor() throws Exception {
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		NewRunFromTitleTest.newRun();
		int floor = Run.instance.quests.bountyFloor;
		assertTrue(GateQuests.isValidQuestFloor(floor));
		// the debug window's jump takes the hero there
		new WndDebug().jumpToFloor(floor);
		NewRunFromTitleTest.run(InterlevelScene.class);
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(floor, Run.instance.depth);
		GateCreature bounty = null;
		for (Mob m : Run.instance.level.mobs) if (m instanceof GateCreature && ((GateCreature) m).bounty) bounty = (GateCreature) m;
		assertNotNull(bounty);
		assertEquals(GateQuests.bountyTarget(), bounty.getClass());
		bounty.die(Run.instance.hero);
		assertTrue(Run.instance.quests.bountyDone);
	}
}
