package at.solmerel.gate.levels;

import android.content.Context;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.persistence.GameSettings;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.Computation;
import unnamed.MultiHolder;
import unnamed.Preconditions;

/** Starts a new run in the first world for the levels tests, its files in a folder of their own. */
final class NewRun {

	private NewRun() {
	}

	static void start(File dir, int depth) {
		// the game's texts, settings and files are read through the activity and the folder
		Preconditions.context = Robolectric.buildActivity(AndroidLauncher.class).get();
		Preconditions.files = new MultiHolder((Object) null, (Object) (dir.getPath() + "/"), (Object) null, 6);
		FileUtils.baseDir = "";
		Computation prefs = new Computation(1, false);
		prefs.primary = RuntimeEnvironment.getApplication().getSharedPreferences("gate-delver", Context.MODE_PRIVATE);
		GameSettings.prefs = prefs;
		Actor.resetAll();
		GamesInProgress.selectedClass = HeroClass.values()[0];
		Run.newGame();
		Run.instance.gameMode = Gate.GameMode.values()[0];
		Run.instance.biome = GateBiome.BIOMES_WITHOUT_NONE[0];
		Run.instance.branch = 0;
		Run.instance.depth = depth;
	}
}
