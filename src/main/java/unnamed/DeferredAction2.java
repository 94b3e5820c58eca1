/*
 * Runnable that carries one queued task, chosen by kind, and casts src and data to the types that
 * kind expects. Kinds 0 to 6 each have their own case, and any other value opens the subclass
 * window. Several cases pass follow-up work to the game thread or to a completion relay instead of
 * finishing it here.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;

import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.android.play.GooglePlayStore;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.alliance.GardenBedList;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.RestoreResultHandler;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndAdvancement;
import at.solmerel.gate.windows.WndGuildList;
import at.solmerel.gate.windows.WndHeroInfo;
import at.solmerel.gate.windows.WndPage;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class DeferredAction2 implements Runnable {
	
	public final int kind;
	public final Object src;
	public final Object data;

	public DeferredAction2(int action, Object src, Object data) {
		this.kind = action;
		this.src = src;
		this.data = data;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				GardenBedList bed = (GardenBedList) src;
				AllianceGarden.Seed seed = (AllianceGarden.Seed) data;
				int i = bed.bedIndex;
				// The seed is bought only for a bed index in range, with at least 15 guild marks,
				// and when it differs from the saved seed, so choosing the same seed again costs
				// nothing.
				if (i >= 0 && i < AllianceGarden.getBedCount() && HunterProfile.guildMarks() >= 15
						&& AllianceGarden.getSavedSeed(i) != seed) {
					HunterProfile.spendGuildMarks(15);
					GameSettings.putString("survivor_garden_choice_" + i, seed.name());
				}
			return;
			}
			
			case 1: {
				GooglePlayGames client = (GooglePlayGames) src;
				final PlayGamesCallback callback = (PlayGamesCallback) data;
				// client id from the string resources
				final String clientId = client.launcher.getString(2131361925).trim();

				// If the client is unavailable or the id is blank, no call is made; a ValueTask
				// for the callback is posted to the game thread instead.
				if (!client.isAvailable() || clientId.isEmpty()) {
					Game.runOnGameThread(new ValueTask(4, callback, null));
					break;
				}

				// The games manager must be started before the application-wide caller is looked
				// up; case 2 uses the same order.
				GamesManager.requireStarted();
				final PlayLogger task = new PlayLogger(7, clientId);
				GamesApiCaller.forApplication(GamesManager.currentApplication()).executeCall(task).addOnCompleteListener(new CallbackRelay(0, client, callback));
				break;
			}
			case 2: {
				GooglePlayGames client = (GooglePlayGames) src;
				final OnlineGames.Name name = (OnlineGames.Name) data;

				if (client.isAvailable()) {
					GamesManager.requireStarted();
					GamesApiCaller.forApplication(GamesManager.currentApplication()).executeCall(PlayCalls.PROFILE).addOnCompleteListener(new CallbackRelay(1, client, name));
				} else  {
					Game.runOnGameThread(new NameCallback2(name, 0));
				}
				break;
			}
			case 3: {
				GooglePlayStore client = (GooglePlayStore) src;
				Runnable callback = (Runnable) data;

				client.whenConnected(callback);
				break;
			}
			case 4: {
				final JobService service = (JobInfoSchedulerService) src;
				final JobParameters jobParameters = (JobParameters) data;
				// Passing false tells the job scheduler that this job does not need to be
				// rescheduled.
				service.jobFinished(jobParameters, false);
				break;
			}
			case 5: {
				OnlineGames client = (OnlineGames) src;
				RestoreResultHandler listener = (RestoreResultHandler) data;
				client.loadProgress("progress", new OnlineGameListener(listener));
				break;
			}
			case 6: {
				WndGuildList.Entry entry = (WndGuildList.Entry) src;
				final String rank = (String) data;
				// An entry with a negative icon index falls back to the info icon.
				final Sprite image = entry.iconIndex() >= 0
						?new ItemSprite(entry.iconIndex(), WndGuildList.glowFor(entry))
						:Icons.get(Icons.INFO);
				// The sprite is built here, then passed with the entry and rank to the game
				// thread.
				Game.runOnGameThread(new EntryAction(image, entry, rank, 1));
				break;
			}
			default: {
				WndHeroInfo window = (WndHeroInfo) src;
				HeroSubClass subClass = (HeroSubClass) data;
				WndPage.showDialog(WndAdvancement.createSubclassWindow(window.heroClass, subClass, null));
				break;
			}
		}
	}
}
