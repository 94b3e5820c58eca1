/*
 * Tracks cloud identity verification through static state shared by all callers. beginVerification
 * moves to CHECKING only when the Play Games backend is active and enabled, and a
 * generation-tagged timer falls back to UNVERIFIED. Leaving CHECKING through setState refreshes
 * WorldApi and shows any deferred name prompt. applyCloudProgress and finishRestore set SYNCED,
 * push the identity, and start a progress sync, or load cloud progress when no local rankings
 * exist. The two option windows send the player's choices back into these methods.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndOptions;
import at.solmerel.gate.windows.WndPlayGames;
import at.solmerel.gate.windows.WndPlayerName;

import java.nio.charset.StandardCharsets;

import unnamed.Scheduler;
import unnamed.BundleWriter;
import unnamed.Computation;
import at.solmerel.gate.online.IdentityCallback;
import unnamed.IntActionRunnable;
import unnamed.ScheduledTask;

// State machine for verifying the player's cloud identity.
public class CloudIdentity {

	public enum State { IDLE, CHECKING, ASKING, SYNCED, UNVERIFIED }
	public static State state = State.IDLE;
	/**
	 * Incremented by each beginVerification; timers keep the value they were created with, so a
	 * timer from an older check finds a newer number and does nothing.
	 */
	public static int checkGeneration = 0;
	public static boolean isSynced()    { return state == State.SYNCED; }
	public static boolean isAsking()    { return state == State.ASKING; }
	public static boolean isChecking()  { return state == State.CHECKING; }
	/**
	 * A push is skipped when the identity report's name equals this value.
	 */
	public static String lastPushedName = "";
	public static boolean pushInFlight = false;
	public static boolean pushPending = false;

	public static void beginVerification() {
		if (!(Online.games instanceof GooglePlayGames) || !GateSettings.playGames.get()) {
			state = State.UNVERIFIED;
			return;
		}
		state = State.CHECKING;
		final int generation = ++checkGeneration;
		// Falls back to UNVERIFIED if this check is still pending after 30 seconds.
		CheckTimeout timer = new CheckTimeout( generation );
		Scheduler.instance().schedule( timer, 30f, 0f, 0 );
		Online.games.runNow( new IntActionRunnable( generation, 0 ) );
	}

	public static void setState( State newState ) {
		boolean wasChecking = state == State.CHECKING;
		state = newState;
		// Refresh and prompt happen only when leaving CHECKING, so a later SYNCED to SYNCED change
		// does neither.
		if (!wasChecking) return;
		WorldApi.refresh( 0 );
		Stage stage = WndPlayerName.pendingStage;
		// Cleared before prompting, so a saved stage prompts at most once, and only if it is still
		// the current stage.
		WndPlayerName.pendingStage = null;
		if (stage != null && stage == Game.currentStage) WndPlayerName.promptForName();
	}

	// Starts verification if it has not been started yet.
	public static void verifyIfIdle() {
		if (state == State.IDLE) beginVerification();
	}

	public static void applyCloudProgress( BundleWriter report, boolean noInProgressRun ) {
		WorldApi.applyIdentity( report );
		setState( State.SYNCED );
		pushIdentityChanges();
		String name = WorldApi.playerName();
		// With 0 stored rankings outside gameplay, the cloud progress is loaded instead and the
		// method returns before the name message and sync start.
		if (noInProgressRun && !(Game.currentStage instanceof GameScene)) {
			Rankings rankings = Rankings.INSTANCE;
			rankings.load();
			if (rankings.totalNumber == 0) {
				Online.games.loadProgress( "progress", new IdentityCallback( name ) );
				return;
			}
		}
		if (!name.isEmpty()) {
			Object[] args = { name };
			showMessage( Messages.get( WndPlayGames.class, "name_restored", args ) );
		}
		ProgressSync.syncing = true;
		ProgressSync.startSync( null );
	}

	public static void finishRestore() {
		setState( State.SYNCED );
		pushIdentityChanges();
		ProgressSync.syncing = true;
		ProgressSync.startSync( null );
	}

	public static void showMessage( String message ) {
		showWindow( new WndMessage( message ) );
	}

	public static void showWindow( Dialog window ) {
		Stage stage = Game.currentStage;
		// A non-null current stage must be a UiScene, or the cast throws; with no stage the window
		// is dropped.
		if (stage != null) ((UiScene) stage).showDialog( window );
	}

	public static void pushIdentityChanges() {
		if (state != State.SYNCED) return;
		BundleWriter report = WorldApi.identityReport();
		String name = WorldApi.nameOf( report );
		// Checks run in order: not SYNCED, unchanged name, then a push in flight, which only sets
		// pushPending.
		if (name.equals( lastPushedName )) return;
		if (pushInFlight) { pushPending = true; return; }
		pushInFlight = true;
		// The report is sent as its string form encoded in UTF-8.
		Online.games.uploadProgress( "identity", report.toString().getBytes( StandardCharsets.UTF_8 ), new IdentityCallback( name ) );
	}

	/**
	 * Scheduled by beginVerification with the generation of the check it guards.
	 */
	static class CheckTimeout extends ScheduledTask {

		public final int generation;

		public CheckTimeout( int generation ) {
			this.generation = generation;
		}

		@Override
		public void run() {
			// Only the latest check may time out, and only while it is still pending
			if (generation == CloudIdentity.checkGeneration && CloudIdentity.state == CloudIdentity.State.CHECKING) CloudIdentity.setState( CloudIdentity.State.UNVERIFIED );
		}

	}

	static class ProgressChooser extends WndOptions {

		public final BundleWriter report;

		public ProgressChooser( Sprite icon, String title, String message, String[] options, BundleWriter report ) {
			super( icon, title, message, options );
			this.report = report;
		}

		@Override
		public void onSelect( int index ) {
			// Choices made after the state has left ASKING are ignored; option 0 takes the cloud
			// report and any other option keeps local progress.
			if (CloudIdentity.state != CloudIdentity.State.ASKING) return;
			if (index == 0) CloudIdentity.applyCloudProgress(report, false);
			else CloudIdentity.finishRestore();
		}

	}

	static class RestoreOffer extends WndOptions {

		public final byte[] payload;

		public RestoreOffer( Sprite icon, String title, String message, String[] options, byte... payload ) {
			super( icon, title, message, options );
			this.payload = payload;
		}

		@Override
		public void onSelect( int index ) {
			// Any option but 0, or any choice made during gameplay, just starts a sync; only
			// option 0 outside a GameScene restores the payload.
			if (index != 0 || Game.currentStage instanceof GameScene) {
				ProgressSync.syncing = true;
				ProgressSync.startSync( null );
				return;
			}
			Computation prefs = GameSettings.getPrefs();
			RestoreDoneHandler doneHandler = new RestoreDoneHandler();
			CloudProgress.startRestore(payload, prefs, doneHandler);
		}

		/**
		 * Shows the restore confirmation after a scene switch completes; nothing happens before
		 * the switch.
		 */
		static class RestoreMessage implements Game.SwitchHook {
			@Override
			public void afterSwitch() {
				CloudIdentity.showMessage( Messages.get( WndPlayGames.class, "restore_ok" ) );
			}

			@Override
			public void beforeSwitch() {}

			public RestoreMessage() {}
		}
	}
}
