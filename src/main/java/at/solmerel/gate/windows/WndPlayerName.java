package at.solmerel.gate.windows;

import android.content.SharedPreferences;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.CloudIdentity;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.visuals.Stage;

import java.util.Locale;

import unnamed.ActionTask;
import unnamed.CallbackRelay;
import unnamed.PromptTask;
import unnamed.QueuedTask;
import unnamed.StringFormat;

// Window for choosing or changing the player's online name.
public class WndPlayerName extends WndTextInput {

	// Set once the player postponed the first name prompt.
	public static boolean nameRequested;
	// Stage that was current when the prompt had to wait for the identity check.
	public static Stage pendingStage;

	// The name at construction; a confirm is ignored if it changed meanwhile.
	public final String originalName = WorldApi.currentName();

	// Rename ("Choose a new name") vs first claim ("Choose your name").
	public final boolean renaming;

	public WndPlayerName( String nameLimitedHint, boolean renaming ) {
		// A hint, when given, follows the body after a blank line.
		super(
				Messages.get(TitleScene.class, renaming ? "rename_title" : "name_title"),
				StringFormat.format(
						Messages.get(TitleScene.class, renaming ? "rename_body" : "name_body"),
						nameLimitedHint == null ? "" : "\n\n" + nameLimitedHint),
				suggestedName(),
				16,
				Messages.get(TitleScene.class, "name_ok"),
				Messages.get(TitleScene.class, renaming ? "rename_cancel" : "name_later"));
		this.renaming = renaming;
	}

	// The stored name suggestion if it may be used, else the default name.
	private static String suggestedName() {
		String suggested = ((SharedPreferences) WorldApi.context().preferences).getString("name_suggestion", "");
		// An empty stored suggestion falls back to the default name.
		return WorldApi.canSuggest() && !suggested.isEmpty() ? suggested : WorldApi.defaultName();
	}

	// Automatic name prompt; skipped once the player postponed it or while a claim is asked for.
	public static void promptForName() {
		// The prompt is skipped when ranking is off, sign-in is impossible, it was postponed, or a
		// claim is already being asked for.
		if (!(!GateSettings.worldRanking.get() || !WorldApi.canSignIn()
				  || nameRequested || CloudIdentity.isAsking())) {
			// It is deferred while the identity check runs. Only the stage is recorded here.
			if (CloudIdentity.isChecking()) { pendingStage = Game.currentStage; return; }
			Game.runOnGameThread(new QueuedTask(23));
		}
	}

	// Explains to a player without a known online identity how to get one.
	public static void promptUnknownName( boolean forceSeen ) {
		if (Online.games instanceof GooglePlayGames) {
			Game.currentStage.layer.addToFront(new WndOptions(
					Icons.get(Icons.BADGES),
					Messages.get(TitleScene.class, "unknown_title"),
					Messages.get(TitleScene.class, "unknown_body"),
					new String[] {
							Messages.get(TitleScene.class, "unknown_sign_in"),
							Messages.get(TitleScene.class, "name_later")}) {
				@Override public final void onSelect( int index ) {
					if (index == 0) Online.games.runAfterSignIn(new ActionTask(29, Game.currentStage));
				}
			});
		} else {
			// Shown only once unless forced.
			if (forceSeen || !GameSettings.getBoolean("world_unknown_seen", false)) {
				GameSettings.putBoolean("world_unknown_seen", true);
				Game.currentStage.layer.addToFront(new WndMessage(Messages.get(TitleScene.class, "unknown_no_play")));
			}
		}
	}

	@Override
	public final void onConfirm(String name, boolean accepted) {
		if (!accepted) {
			// Postponing the first claim stops further automatic prompts. Cancelling a rename does
			// not.
			if (!renaming) {
				nameRequested = true;
			}
			return;
		}
		// A confirm is dropped if the name changed while the window was open, if the identity is
		// unavailable, or if a rename would go back to the default name.
		if (!originalName.equals(WorldApi.currentName()) || !CloudIdentity.isSynced()
				|| (renaming && name.trim().equals(WorldApi.defaultName()))) {
			return;
		}
		if (WorldApi.isReserved(name)) {
			// The player is asked again with the reason shown, in the same rename or claim mode.
			Game.runOnGameThread(new PromptTask(1, Messages.get(TitleScene.class, "name_reserved"), renaming));
			return;
		}
		if (!WorldApi.isValidName(name)) {
			Game.runOnGameThread(new PromptTask(1, Messages.get(TitleScene.class, "name_invalid"), renaming));
			return;
		}

		// Some names get a clerk line before they are applied.
		String clerkLine = null;
		if (name != null) {
			// Locale.ROOT keeps the match independent of the device language, for example Turkish
			// dotless i.
			switch (name.trim().toLowerCase(Locale.ROOT)) {
				case "mirren":
					clerkLine = Messages.get(TitleScene.class, "name_clerk_mirren");
					break;
				case "tobin":
					clerkLine = Messages.get(TitleScene.class, "name_clerk_tobin");
					break;
				case "nameless":
					clerkLine = Messages.get(TitleScene.class, "name_clerk_nameless");
					break;
				default:
					break;
			}
		}
		if (clerkLine == null) {
			applyName(name);
			return;
		}
		String message = clerkLine;
		Game.runOnGameThread(() -> Game.currentStage.layer.addToFront(new WndMessage(message) {
			public boolean reported;

			@Override
			public final void onShow() {
				super.onShow();
				// The name is applied only once.
				if (!reported) {
					// onShow may run more than once, and this flag limits applyName to a single
					// call.
					reported = true;
					Game.runOnGameThread(() -> applyName(name));
				}
			}
		}));
	}

	// Saves the name online when ranking is on and no save is running, else locally.
	public final void applyName( String name ) {
		String valueName = WorldApi.defaultName();
		CallbackRelay done = new CallbackRelay(13, this, valueName);
		String trimmed = name.trim();
		// compareAndSet lets only one online save run at a time. While one is running, the name is
		// stored locally instead.
		if (GateSettings.worldRanking.get() && WorldApi.saving.compareAndSet(false, true)) {
			// The name is saved trimmed, and done is handed on to the save callback.
			WorldApi.saveField("player", WorldApi.encodeName(trimmed), new CallbackRelay(14, trimmed, done));
			return;
		}
		WorldApi.setLocalName(trimmed, false);
		done.onResult(null);
	}
}
