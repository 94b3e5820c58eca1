/*
 * Holds one integer chosen at construction and, when run, executes the matching branch of a fixed
 * switch. The branches open windows or lists, spend vault resources, save state, copy display
 * metrics, push settings into motion, input, audio and palette, or switch scenes. Several branches
 * take a lock before writing shared state. Index 0 does nothing. Index 24, and any index outside 0
 * to 28, runs the default branch, which resets text and rendering state.
 */
package unnamed;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.android.AndroidPlatformSupport;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Music;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.journal.Journal;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.RankingsScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.scenes.alliance.BarracksList;
import at.solmerel.gate.scenes.alliance.GuildOrderList;
import at.solmerel.gate.scenes.alliance.KeptShadowList;
import at.solmerel.gate.scenes.alliance.RescueLedgerList;
import at.solmerel.gate.scenes.alliance.ServicesMenu;
import at.solmerel.gate.scenes.alliance.SovereignList;
import at.solmerel.gate.scenes.alliance.TitleList;
import at.solmerel.gate.ui.ColorVision;
import at.solmerel.gate.ui.GameLog;
import at.solmerel.gate.ui.PlayGamesPanel;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.visuals.ScalableText;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.backend.BlendMode;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.windows.WndGateBoard;
import at.solmerel.gate.windows.WndPage;

import java.io.IOException;

///  A {@link Runnable} that performs one of several parameterless UI, settings, online and
///  persistence actions, chosen by its action index.
public final class DeferredAction3 implements Runnable {

	public final int action;

	/// The Play Games panel's action.
	public DeferredAction3(PlayGamesPanel panel) {
		// The index is fixed at 24, which has no case of its own, so run always takes the default
		// branch for this constructor.
		this.action = 24;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0 -> {
			}

			case 1 -> WndPage.showDialog(new WndGateBoard());

			case 2 -> new GuildOrderList().show();

			case 3 -> WndPage.showDialog(new ServicesMenu());

			case 4 -> new SovereignList().show();

			case 5 -> new TitleList().show();

			case 6 -> new KeptShadowList().show();

			case 7 -> new BarracksList().show();

			case 8 -> new RescueLedgerList().show();

			case 9 -> {
				// This branch needs at least one feather, at least one core and no pendant charges
				// left. It spends one feather and one core and sets the charges to 3, so 2
				// feathers, 1 core and 0 charges become 1, 0 and 3.
				if (HunterProfile.vaultFeathers() >= 1
					&& HunterProfile.vaultCores() >= 1
					&& HunterProfile.vaultPendantCharges() <= 0) {
					GameSettings.putInt(HunterProfile.vaultFeathers() - 1, "vault_feathers");
					GameSettings.putInt(HunterProfile.vaultCores() - 1, "vault_cores");
					GameSettings.putInt(3, "vault_pendant_charges");
				}
			}

			case 10 -> {
				// The saves run in order, so an IOException from the run save skips the badge and
				// journal saves before the error is reported.
				try {
					RunPersistence.save();
					BadgeStore.save(false);
					Journal.saveIfDirty();
				} catch (IOException e) {
					Game.reportError(e);
				}
			}

			case 11 -> {
				AndroidLauncher launcher = AndroidPlatformSupport.getLauncher();
				// The metrics are copied only when both the launcher and its game view exist;
				// otherwise nothing changes.
				if (launcher != null && launcher.gameView != null) {
					Game.pixelScale = launcher.getResources().getDisplayMetrics().density;
					Game.windowWidth = launcher.gameView.getWidth();
					Game.windowHeight = launcher.gameView.getHeight();
					launcher.runOnUiThread(new SystemUiApplier(launcher, 1));
				}
			}

			case 12 -> {
				// All three flags come from the same reduce-motion setting.
				View.initialized = GateSettings.reduceMotion.get();
				Emitter.dense = GateSettings.reduceMotion.get();
				Effects.reduced = GateSettings.reduceMotion.get();
			}

			case 13 -> {
				// The long-press setting is clamped to 0..5 before indexing, so 7 reads entry 5
				// and -1 reads entry 0.
				Pressable.holdTime = GateSettings.textScales[Math.max(0,
					Math.min(5, GateSettings.longPress.get()))];
			}

			case 14 -> {
				if (GateSettings.worldRanking.get()) {
					WorldApi.flushPendingRuns(0);
				} else {
					// With world ranking off, pending runs are replaced by an empty JSON array
					// under WorldApi.lock, so no flush sees a half-written value.
					synchronized (WorldApi.lock) {
						GameSettings.putString("world_pending_runs", "[]");
					}
				}
			}

			case 15 -> GateSettings.applyStickSettings();

			case 16 -> GateSettings.applyVolumes();

			case 17 -> Music.INSTANCE.setPaused(GateSettings.music.get());

			case 18 -> {
				Sample sample = Sample.INSTANCE;
				boolean enabled = GateSettings.soundfx.get();
				synchronized (sample) {
					// Muting is the inverse of the sound-effects setting and is written under the
					// sample's monitor.
					sample.muted = !enabled;
				}
			}

			case 19 -> GameScene.flushRankingSubmissions();

			case 20 -> GameScene.backToGame();

			case 21 -> GameScene.applySnow();

			case 22 -> {
				synchronized (GameLog.class) {
					GameLog.clearRequested = true;
				}
			}

			case 23 -> ColorVision.applyPalette();

			case 25 -> {
				try {
					// Unlike index 10, this branch saves only the run state.
					RunPersistence.save();
				} catch (IOException e) {
					Game.reportError(e);
				}
			}

			case 26 -> Game.switchScene(GuildScene.class, null);

			case 27 -> Game.switchScene(RankingsScene.class, null);

			case 28 -> Game.switchScene(TitleScene.class, null);

			default -> {
				// This branch clears the missing-glyph set, turns blending off and applies that,
				// and forgets the bound texture.
				ScalableText.missingGlyphs.clear();
				BlendMode.blendEnabled = false;
				BlendMode.apply();
				GLTexture.bound = null;
			}
		}
	}

	public DeferredAction3(int action) {
		this.action = action;
	}
}
