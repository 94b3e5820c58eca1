/*
 * Drives the game from the hero select screen through its special modes and checks the rules they
 * keep. A run entered by gate code is measured against the code's recorded result, while its share
 * row sends the run's own code. A code can also start a run through the loadout, and an unreadable
 * or locked-rank code is refused with a message. Contracts ticked in an offer carry into the run,
 * a saved daily closes its card and later replays the same seed, and fallen first gate and gate
 * break runs record their tries. The tests lean on static helpers of other test classes to launch,
 * tap and find nodes.
 */
package at.solmerel.gate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.PageAction;
import at.solmerel.gate.scenes.RunResultScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.windows.WndGateOffer;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndLoadout;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndOptions;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The rules the special modes rest on, each reached from the start. */
@RunWith(RobolectricTestRunner.class)
public class ModesRulesTest {

	/**
	 * Hands teardown to ModesJobTest's stopActors after each test; the daily and first gate tests
	 * below also call it between their phases.
	 */
	@After
	public void stopActors() {
		new ModesJobTest().stopActors();
	}

	/**
	 * The entered code carries serial 55555, a win and level 7, and choice 0 starts the run
	 * straight into GameScene. Losing this run must not overwrite what the result page compares
	 * against.
	 */
	@Test
	public void aCodeRunIsMeasuredAgainstTheCodesResultNotItsOwn() throws Exception {
		// their run: won at level 7
		String text = GateCode.encode(55555L, Gate.GameMode.ERANK, false, HeroClass.WARRIOR, GateBiome.FOREST,
				true, 7, 900, false);
		ModesJobTest.heroSelect();
		ModesJobTest.enterCode(text, 0);
		NewRunFromTitleTest.run(GameScene.class);
		// One hit point is left, so a single tick of a nine-strong poison ends the run and the
		// result scene appears.
		Run.instance.hero.hp = 1;
		Buff.attachWithAmount(Run.instance.hero, Poison.class, 9).onTick();
		NewRunFromTitleTest.run(RunResultScene.class);
		RunResultScene.Page page = SettingsJobTest.find(Game.currentStage.layer, RunResultScene.Page.class);
		// The summary's code is the entered one: 55555, won, level 7, although this run was lost
		// at its start.
		GateCode.Code measured = page.summary.code;
		assertNotNull(measured);
		assertEquals(55555L, measured.serial);
		assertTrue(measured.won);
		assertEquals(7, measured.level);

		// the share row sends this run's own code
		new PageAction(page, 1).run();
		// The share starts a chooser activity, and the real share intent sits inside it as
		// EXTRA_INTENT, whose text must end with this run's own code.
		Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		String own = page.summary.shareCode;
		assertTrue(shared, shared.endsWith(own));
		// The own code keeps the serial 55555 but records this run as lost, unlike the entered
		// code.
		assertEquals(55555L, GateCode.parse(own).serial);
		assertFalse(GateCode.parse(own).won);
	}

	@Test
	public void theUsualChoiceGoesThroughTheLoadoutAndIsNotEven() throws Exception {
		// Choice 1 opens the loadout window instead of starting at once. Its anonymous
		// StyledButton (a null name finds anonymous classes) begins the run, whose seed is the
		// code's serial 77777, whose challenge is not even and which keeps the code.
		String text = GateCode.encode(77777L, Gate.GameMode.ERANK, false, HeroClass.WARRIOR, GateBiome.FOREST,
				false, 2, 50, true);
		ModesJobTest.heroSelect();
		ModesJobTest.enterCode(text, 1);
		WndLoadout loadout = (WndLoadout) NewRunFromTitleTest.find(Game.currentStage.layer, WndLoadout.class, "WndLoadout");
		NewRunFromTitleTest.gl.tap((StyledButton) NewRunFromTitleTest.find(loadout, StyledButton.class, null));
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(77777L, Run.instance.seed);
		assertFalse(Run.instance.challenge.even);
		assertEquals(77777L, GateCode.parse(Run.instance.challenge.code).serial);
	}

	/** Types the text into the gate code entry and returns the message it answers with, or null; Escape closes it. */
	static String refusal(String text) {
		// Opens the window of the start options' code button and types the text into it.
		ModesJobTest.type("StartOptions$CodeButton", "StartOptions$CodeButton$CodeWindow", text);
		// A refused text must raise no code offer, only a WndMessage.
		assertNull(NewRunFromTitleTest.find(Game.currentStage.layer, WndOptions.class, "StartOptions$CodeOffer"));
		WndMessage msg = (WndMessage) NewRunFromTitleTest.find(Game.currentStage.layer, WndMessage.class, "WndMessage");
		String shown = Start.texts(msg, new StringBuilder()).toString().trim();
		// Escape closes the message, so the next refusal call starts again from the hero select
		// screen.
		NewRunFromTitleTest.gl.key(KeyEvent.KEYCODE_ESCAPE);
		return shown;
	}

	@Test
	public void codesForLockedRanksOrNoCodeAreRefused() throws Exception {
		ModesJobTest.heroSelect();
		// Two cases: text that parses as no code at all, and a well-formed SRANK code whose rank
		// is locked. The locked message is formatted with the mode's name.
		assertEquals(Messages.get(GateCode.class, "not_a_code"), refusal("NOT-A-CODE"));
		String srank = GateCode.encode(1L, Gate.GameMode.SRANK, false, HeroClass.WARRIOR, GateBiome.FROST, false, 1, 1, false);
		assertEquals(Messages.get(GateCode.class, "rank_locked", Gate.GameMode.SRANK.toString()), refusal(srank));
	}

	@Test
	public void everyCardOfTheGateRankWindowHasItsTexts() throws Exception {
		ModesJobTest.heroSelect();
		ModesJobTest.card(WndGateRank.Kind.RANK);
		// All WrappedText under the layer are collected. Requiring more than ten keeps the check
		// from passing on an empty window, and none may hold the missing-text marker.
		ArrayList<WrappedText> texts = ModesJobTest.all(Game.currentStage.layer, WrappedText.class, new ArrayList<>());
		assertTrue(texts.size() > 10);
		for (WrappedText t : texts) assertFalse(t.content, t.content.contains("NO TEXT FOUND"));
	}

	@Test
	public void festiveLooksKeepToTheirDays() throws Exception {
		// on the first of April the gate's creatures wear party hats
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		System.setProperty("gate.date", "04-01");
		NewRunFromTitleTest.newRun();
		int hats = 0;
		// Only mobs drawn with a GateBossSprite count, and at least one of them must have a hat
		// sprite.
		for (Mob m : Run.instance.level.mobs) {
			if (m.sprite instanceof GateBossSprite && ((GateBossSprite) m.sprite).hatSprite != null) hats++;
		}
		assertTrue(hats > 0);
	}

	@Test
	public void aContractTickedInTheOfferIsCarriedIntoTheRun() throws Exception {
		ModesJobTest.heroSelect();
		GlSurface gl = NewRunFromTitleTest.gl;
		gl.tap(ModesJobTest.card(WndGateRank.Kind.RANK));
		WndGateOffer offers = (WndGateOffer) NewRunFromTitleTest.find(Game.currentStage.layer, WndGateOffer.class, "WndGateOffer");
		// The rank allows one contract: ticking card 0 and then card 1 leaves checkedCount at 1,
		// and the first offer then starts a run holding exactly that one active contract.
		assertEquals(1, offers.maxContracts);
		gl.tap(gl.show(offers.contractCards.get(0)));
		// a second tick goes past the rank's one contract and is undone
		gl.tap(gl.show(offers.contractCards.get(1)));
		assertEquals(1, offers.checkedCount());
		gl.tap(gl.show(offers.offerCards.get(0)));
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(1, Run.instance.statistics.gateContract.size());
		assertTrue(GateContract.isActive(offers.offeredContracts.get(0)));
	}

	@Test
	public void aDailyIsRunningWhileSavedAndThenReplaysTheSameGate() throws Exception {
		ModesJobTest.play(WndGateRank.Kind.DAILY);
		// The seed is kept so the replay below can be checked against it.
		long seed = Run.instance.seed;
		// This teardown only stops the session, so the daily's run stays saved for the check
		// below.
		new NewRunFromTitleTest().stopActors();

		// while its run is saved the daily card is closed
		ModesJobTest.heroSelect();
		assertFalse(ModesJobTest.card(WndGateRank.Kind.DAILY).available);
		// This class's own teardown is used here, unlike above, before the daily is played again.
		stopActors();

		// erased, the same day's gate is offered again as a replay
		ModesJobTest.play(WndGateRank.Kind.DAILY);
		// pendingReset marks the new start as a replay, and the equal seed shows it is the same
		// gate.
		assertTrue(Gate.pendingReset);
		assertEquals(seed, Run.instance.seed);
	}

	@Test
	public void aFallenFirstGateOrGateBreakCountsItsTry() throws Exception {
		ModesJobTest.play(WndGateRank.Kind.FIRST_GATE);
		// Ends the first gate run with Mob.class as the cause. On the next visit its card's status
		// reads first_gate_best formatted with 1 and 1.
		Gate.onGameOver(Mob.class);
		stopActors();
		// the first gate card now tells the tries and the best floor
		ModesJobTest.heroSelect();
		assertEquals(Messages.get(WndGateRank.class, "first_gate_best", 1, 1),
				ModesJobTest.card(WndGateRank.Kind.FIRST_GATE).statusText.content);
		stopActors();

		ModesJobTest.play(WndGateRank.Kind.GATE_BREAK);
		// holdCount is read before the game over and used as the week key for the gate break
		// stats, which must then show one try and no clears.
		int week = Gate.holdCount;
		Gate.onGameOver(Mob.class);
		assertEquals(1, GateBreak.getOwnStat(week, "tries"));
		assertEquals(0, GateBreak.getClears(week));
	}
}
