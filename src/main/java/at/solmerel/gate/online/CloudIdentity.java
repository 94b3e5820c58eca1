package at.solmerel.gate.online;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndPlayGames;
import at.solmerel.gate.windows.WndPlayerName;

import java.nio.charset.StandardCharsets;

import unnamed.Scheduler;
import unnamed.BundleWriter;
import at.solmerel.gate.online.IdentityCallback;
import unnamed.IntActionRunnable;

// State machine for verifying the player's cloud identity.
public class CloudIdentity {

	public enum State { IDLE, CHECKING, ASKING, SYNCED, UNVERIFIED }
	public static State state = State.IDLE;
	/**
	 * Incremented on every verification so a stale timeout can tell that a newer check has
	 * started.
	 */
	public static int checkGeneration = 0;
	public static boolean isSynced()    { return state == State.SYNCED; }
	public static boolean isAsking()    { return state == State.ASKING; }
	public static boolean isChecking()  { return state == State.CHECKING; }
	public static String lastPushedName = "";
	/**
	 * While an upload is running, further changes only set pushPending.
	 */
	public static boolean pushInFlight = false;
	public static boolean pushPending = false;

	public static void beginVerification() {
		// Without Play Games, or with the setting off, the state goes straight to UNVERIFIED and
		// no timer is scheduled.
		if (!(Online.games instanceof GooglePlayGames) || !GateSettings.playGames.get()) {
			state = State.UNVERIFIED;
			return;
		}
		state = State.CHECKING;
		final int generation = ++checkGeneration;
		// Falls back to UNVERIFIED if this check is still pending after 30 seconds.
		CloudIdentity$1 timer = new CloudIdentity$1( generation );
		Scheduler.instance().schedule( timer, 30f, 0f, 0 );
		Online.games.runNow( new IntActionRunnable( generation, 0 ) );
	}

	/**
	 * Side effects run only when leaving CHECKING: a world refresh and reopening the name prompt
	 * if its stage is still current.
	 */
	public static void setState( State newState ) {
		boolean wasChecking = state == State.CHECKING;
		state = newState;
		if (!wasChecking) return;
		WorldApi.refresh( 0 );
		Stage stage = WndPlayerName.pendingStage;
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
		// With no run in progress, outside gameplay and no local games played, the cloud
		// "progress" is loaded instead, and the name message and sync are skipped.
		if (noInProgressRun && !(Game.currentStage instanceof GameScene)) {
			Rankings rankings = Rankings.INSTANCE;
			rankings.load();
			if (rankings.totalNumber == 0) {
				Online.games.loadProgress( "progress", new IdentityCallback( name ) );
				return;
			}
		}
		if (!name.isEmpty()) {
			Object[] objArr = { name };
			showMessage( Messages.get( WndPlayGames.class, "name_restored", objArr ) );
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
		if (stage != null) ((UiScene) stage).showDialog( window );
	}

	public static void pushIdentityChanges() {
		if (state != State.SYNCED) return;
		BundleWriter report = WorldApi.identityReport();
		String name = WorldApi.nameOf( report );
		// An unchanged name is not uploaded again.
		if (name.equals( lastPushedName )) return;
		if (pushInFlight) { pushPending = true; return; }
		pushInFlight = true;
		Online.games.uploadProgress( "identity", report.toString().getBytes( StandardCharsets.UTF_8 ), new IdentityCallback( name ) );
	}

}
