/*
 * Launches the game to the title and drives its online features while every service answers
 * offline, unsigned, unpaid or with no update: the world ranking boards, the games service panel,
 * the supporter window, the update check and the full backup. The two Robolectric shadows
 * registered in @Config record, in static lists, what the launcher's update callback and the
 * backup agent receive. Tests clear those lists before use. The @After hook resets the world-board
 * flag and stops the actor thread, so each launch opens on the title again.
 */
package at.solmerel.gate.android;

import static at.solmerel.gate.android.NewRunFromTitleTest.find;
import static at.solmerel.gate.android.NewRunFromTitleTest.gl;
import static at.solmerel.gate.android.NewRunFromTitleTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.backup.BackupAgent;
import android.app.backup.FullBackupDataOutput;
import android.view.KeyEvent;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.Supporter;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.RankingsScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.scenes.WorldRankingScene;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.PlayGamesPanel;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndOptions;
import at.solmerel.gate.windows.WndPlayGames;
import at.solmerel.gate.windows.WndPremium;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.UpdateFlowCallback;
import unnamed.UpdateInfo;

/**
 * Jobs 13 to 17 from the title: the world boards, Play Games, the supporter pack, the update check
 * at start and the backup agent. The outside services answer through their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServicesJobTest.BackupShadow.class, ServicesJobTest.UpdateAnswers.class})
public class ServicesJobTest {

	@After
	public void reset() {
		// showWorld is static and would otherwise carry into the next test's rankings scene.
		RankingsScene.showWorld = false;
		new NewRunFromTitleTest().stopActors();
	}

	String shown() {
		// Gathers every text under the current stage's root into one string, for contains and
		// endsWith checks.
		return Start.texts(Game.currentStage.root, new StringBuilder()).toString();
	}

	@Test
	public void worldBoardShowsTheServerOfflineAndReopensItself() {
		launch();
		// Opens rankings from its title row and switches to tab 1. The card chosen is a ranking
		// card whose private board field, read by reflection, is POINTS.
		gl.tap(SettingsJobTest.row(Game.currentStage.layer, Messages.get(TitleScene.class, "rankings")));
		gl.tap(SettingsJobTest.find(Game.currentStage.root, PageTabs.class).buttons[1]);
		gl.tap((PageCard) find(Game.currentStage.root, n -> n instanceof PageCard && ((PageCard) n).isRanking()
				&& ReflectionHelpers.getField(n, "board") == WorldRankingScene.Board.POINTS));
		assertBoard(WorldRankingScene.Board.POINTS);
		// With the server offline the board must show the offline text and not stay on loading.
		assertFalse(shown().contains(Messages.get(WorldRankingScene.class, "loading")));

		// Retry keeps POINTS and still shows offline. Tab 1 on the world scene then switches to
		// S_GATES, and Back returns to RankingsScene rather than to the title.
		gl.tap((Pressable) find(Game.currentStage.root, n -> n.getClass().getSimpleName().equals("RetryButton")));
		assertBoard(WorldRankingScene.Board.POINTS);
		gl.tap(SettingsJobTest.find(Game.currentStage.root, PageTabs.class).buttons[1]);
		assertBoard(WorldRankingScene.Board.S_GATES);
		gl.key(KeyEvent.KEYCODE_BACK);
		assertEquals(RankingsScene.class, Game.currentStage.getClass());
	}

	void assertBoard(WorldRankingScene.Board board) {
		// Three frames let the scene settle before the scene class, the static selected board and
		// the offline text are checked.
		gl.draw(3);
		assertEquals(WorldRankingScene.class, Game.currentStage.getClass());
		assertEquals(board, WorldRankingScene.board);
		assertTrue(shown().contains(Messages.get(WorldRankingScene.class, "offline")));
	}

	@Test
	public void playGamesSignInIsRefusedAndShown() {
		launch();
		assertFalse(Online.games.isAvailable());
		// The title's anonymous IconButton opens the panel.
		gl.tap((IconButton) find(Game.currentStage.layer, IconButton.class, null));
		PlayGamesPanel panel = SettingsJobTest.find(Game.currentStage.root, PlayGamesPanel.class);
		// the start's sign-in check has answered: the card says signed out, not checking
		assertEquals(Messages.get(PlayGamesPanel.class, "signed_out"), panel.card.subtitle.content);

		// Sign-in is refused: a message with real text appears, and the service stays unavailable.
		gl.tap(panel.signInRow);
		WndMessage refused = SettingsJobTest.find(Game.currentStage.layer, WndMessage.class);
		assertNotNull(refused);
		assertFalse(Start.texts(refused, new StringBuilder()).toString().contains("NO TEXT FOUND"));
		assertFalse(Online.games.isAvailable());
		gl.key(KeyEvent.KEYCODE_BACK);

		// a cloud save and a confirmed restore are each answered "not signed in"
		String notSignedIn = Messages.get(WndPlayGames.class, "not_signed_in");
		gl.tap(panel.backupRow);
		assertTrue(shown().endsWith(notSignedIn));
		gl.key(KeyEvent.KEYCODE_BACK);
		gl.tap(panel.restoreRow);
		// A restore needs confirming with the options window's RedButton before its answer shows.
		gl.tap(SettingsJobTest.find(SettingsJobTest.find(Game.currentStage.layer, WndOptions.class), RedButton.class));
		assertTrue(shown().endsWith(notSignedIn));
		// busy must be false once both answers have come back.
		assertFalse(PlayGamesPanel.busy);
	}

	@Test
	public void turningPlayGamesOffKeepsItOff() {
		launch();
		gl.tap((IconButton) find(Game.currentStage.layer, IconButton.class, null));
		PlayGamesPanel panel = SettingsJobTest.find(Game.currentStage.root, PlayGamesPanel.class);
		// Two taps: the first switches the setting off and labels the row turn_on, and the second
		// switches it back on.
		gl.tap(panel.toggleRow);
		assertFalse(GateSettings.playGames.get());
		assertEquals(Messages.get(PlayGamesPanel.class, "turn_on"), Start.texts(panel.toggleRow, new StringBuilder()).toString().trim());
		gl.tap(panel.toggleRow);
		assertTrue(GateSettings.playGames.get());
	}

	@Test
	public void supporterPackStaysLockedWhenTheStoreAnswersUnpaid() {
		launch();
		gl.tap(HelpJobTest.banner(Messages.get(TitleScene.class, "premium")));
		WndPremium premium = SettingsJobTest.find(Game.currentStage.layer, WndPremium.class);
		// The blue crystal is product index 1. It starts buyable with an empty owned text.
		WndPremium.Crystal blue = SettingsJobTest.find(premium, WndPremium.Crystal.class);
		assertTrue(blue.canBuy);
		assertEquals("", blue.ownedText.content);

		// The store answers unpaid, so neither supporter tier 1 nor product 1 becomes owned, and
		// the same window stays attached with the crystal still buyable.
		gl.tap(blue);
		assertFalse(Supporter.hasSupporterTier(1));
		assertFalse(Online.store.isOwned(Online.crystalProducts[1]));
		// no fresh window with an owned tier replaced this one
		assertTrue(premium.parent != null);
		assertTrue(SettingsJobTest.find(Game.currentStage.layer, WndPremium.Crystal.class).canBuy);
	}

	@Test
	public void updateChecksAtStartAndOnResumeFindNoUpdate() {
		// Both static records are cleared so the count starts from nothing.
		AndroidLauncher.appUpdates = null;
		UpdateAnswers.prompts.clear();
		AndroidLauncher launcher = launch();
		// launch() already resumed once, and pause().resume() adds a second resume, so three
		// answers are expected: the start's, which may prompt, and one for each resume.
		NewRunFromTitleTest.controller.pause().resume();
		gl.draw(2);

		// the start's check (which may prompt), then one on each resume: each answered "no update"
		assertEquals(Arrays.asList(true, false, false), UpdateAnswers.prompts);
		// After three no-update answers, no install was requested, no activity was started, no
		// options window is open and no dialog is pending.
		assertFalse(AndroidLauncher.appUpdates.installRequested);
		assertNull(Shadows.shadowOf(launcher).getNextStartedActivity());
		assertNull(SettingsJobTest.find(Game.currentStage.root, WndOptions.class));
		assertTrue(TitleScene.PENDING_DIALOGS.isEmpty());
	}

	@Test
	public void fullBackupHoldsTheSettingsAndSaveFiles() throws Exception {
		GameSettings.prefs = null;
		AndroidLauncher launcher = launch();
		// Writing a probe value makes the settings file exist on disk, which is checked below.
		GameSettings.putString("backup_probe", "kept");
		for (String name : AndroidBackupHandler.backupFiles) {
			// Each listed backup file is written with an empty Bundle, so each one exists to be
			// handed over.
			FileUtils.write(name, new Bundle());
		}
		AndroidBackupHandler agent = Robolectric.buildBackupAgent(AndroidBackupHandler.class).create().get();

		BackupShadow.files.clear();
		// Long.MAX_VALUE as the quota leaves no file out for size.
		agent.onFullBackup(new FullBackupDataOutput(Long.MAX_VALUE));

		// the settings file the game writes, and each save file, are handed to the backup
		File prefs = (File) ReflectionHelpers.getField(GameSettings.getPrefs().primary, "mFile");
		assertTrue(prefs.exists());
		assertTrue(BackupShadow.files.contains(prefs));
		for (String name : AndroidBackupHandler.backupFiles) {
			File save = new File(launcher.getFilesDir(), name);
			assertTrue(name, save.exists());
			assertTrue(name, BackupShadow.files.contains(save));
		}
	}

	/** Records each update answer the game's handler gets with "no update available", then handles it. */
	@Implements(UpdateFlowCallback.class)
	public static class UpdateAnswers {
		/**
		 * Holds the callback's canPrompt flag at each recorded answer, in call order.
		 */
		static final ArrayList<Boolean> prompts = new ArrayList<>();
		@RealObject UpdateFlowCallback real;

		@Implementation
		public void onValue(Object value) {
			// Only answers whose availability is 1 are recorded.
			if (((UpdateInfo) value).availability == 1) prompts.add(real.canPrompt);
			// The @Direct reflector calls the real onValue, so the game's own handling still runs
			// after the record.
			reflector(Handler.class, real).onValue(value);
		}

		@ForType(UpdateFlowCallback.class)
		interface Handler {
			@Direct
			void onValue(Object value);
		}
	}

	/** Records the files a full backup takes; the tar writer behind it runs only on a device. */
	@Implements(BackupAgent.class)
	public static class BackupShadow {
		static final ArrayList<File> files = new ArrayList<>();

		@Implementation
		protected void fullBackupFile(File file, FullBackupDataOutput output) {
			// Records the file in place of writing it, so the test can check which files a full
			// backup takes.
			files.add(file);
		}
	}
}
