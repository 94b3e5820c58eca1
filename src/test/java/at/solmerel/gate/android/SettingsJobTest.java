/*
 * Launches the game under Robolectric, taps the title's Settings row, then the audio row, and sets
 * the music slider in the audio tab. It then launches a second time and checks that the stored
 * setting and the music volume come back. launch resets the static state the game keeps between
 * launches. row and find walk the stage's node tree depth first.
 */
package at.solmerel.gate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Music;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndSettings;
import at.solmerel.gate.windows.settings.AudioTab;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the title's Settings button opens WndSettings; a volume set in its audio tab is kept after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	@Test
	public void musicVolumeFromAudioTabIsKeptAfterRestart() {
		// libGDX's native libraries are loaded before the launcher builds anything.
		GdxNativesLoader.load();
		GlSurface gl = launch();
		gl.tap(row(Game.currentStage.layer, Messages.get(TitleScene.class, "settings")));
		WndSettings settings = find(Game.currentStage.root, WndSettings.class);
		gl.tap(row(settings, WndSettings.localize("audio")));
		AudioTab tab = find(Game.currentStage.root, AudioTab.class);
		// The value is set and the change handler run directly, in place of a drag on the slider.
		tab.musicVolumeSlider.setValue(3);
		tab.musicVolumeSlider.onChanged();
		assertEquals(0.09f, Music.INSTANCE.volume, 1e-4f);

		// a restart: a new process starts the game anew, reads the settings anew and plays at full volume
		Music.INSTANCE.volume = 1f;
		launch();
		// The second launch yields the stored slider value 3, and the volume again reaches 0.09
		// although the test set it to 1.
		assertEquals(3, GateSettings.musicVol.get());
		assertEquals(0.09f, Music.INSTANCE.volume, 1e-4f);
	}

	private static GlSurface launch() {
		// Clearing the started flag and the cached preferences makes each call begin the game
		// afresh.
		Game.started = false;
		GameSettings.prefs = null;
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class)
				.create().start().resume().visible().get();
		GlSurface gl = new GlSurface(launcher);
		gl.start(5);
		return gl;
	}

	/**
	 * Finds the first WndPage.Row, depth first, whose texts equal text after trimming, or returns
	 * null. The trim is needed because Start.texts puts a space before each text: a row holding
	 * one text X gives " X". A row is never searched into, so a row nested inside another row is
	 * not found.
	 */
	static WndPage.Row row(Layer layer, String text) {
		for (Node n : layer.children) {
			if (n instanceof WndPage.Row && Start.texts((Layer) n, new StringBuilder()).toString().trim().equals(text)) {
				return (WndPage.Row) n;
			}
			if (n instanceof Layer && !(n instanceof WndPage.Row)) {
				WndPage.Row r = row((Layer) n, text);
				if (r != null) return r;
			}
		}
		return null;
	}

	/**
	 * Returns the first node of the type in depth-first order, checking a parent before its
	 * children, or null if there is none.
	 */
	static <T> T find(Layer layer, Class<T> type) {
		for (Node n : layer.children) {
			if (type.isInstance(n)) return type.cast(n);
			if (n instanceof Layer) {
				T t = find((Layer) n, type);
				if (t != null) return t;
			}
		}
		return null;
	}
}
