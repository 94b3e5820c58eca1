/*
 * Launches the game activity under Robolectric, draws five frames to reach the title, then taps
 * title banners through GlSurface and checks the windows that open by searching the stage's node
 * tree. The help path goes from the menu to its guide and then backs out page by page; the
 * app-info path goes from the about window to the credits.
 */
package at.solmerel.gate.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndAbout;
import at.solmerel.gate.windows.WndCredits;
import at.solmerel.gate.windows.WndHelp;
import at.solmerel.gate.windows.WndPage;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the title's Help button opens the help menu and its guide; app info opens the about window and its credits. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

	@Test
	public void helpAndCreditsOpenFromTitle() {
		// Loads libGDX's native libraries before the activity that runs the game is created.
		GdxNativesLoader.load();
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class)
				.create().start().resume().visible().get();
		GlSurface gl = new GlSurface(launcher);
		gl.start(5);

		gl.tap(banner(Messages.get(TitleScene.class, "help")));
		WndHelp.Menu menu = SettingsJobTest.find(Game.currentStage.root, WndHelp.Menu.class);
		assertTrue(Start.texts(menu, new StringBuilder()).toString().contains(Messages.text(WndHelp.class, "report")));
		gl.tap(SettingsJobTest.row(menu, Messages.text(WndHelp.class, "guide")));
		assertNotNull(SettingsJobTest.find(Game.currentStage.root, WndHelp.Guide.class));
		// Back is pressed at most three times and stops as soon as no page window is left, so the
		// title's banners can be tapped again.
		for (int i = 0; i < 3 && SettingsJobTest.find(Game.currentStage.root, WndPage.class) != null; i++) gl.key(KeyEvent.KEYCODE_BACK);

		gl.tap(banner(Messages.get(TitleScene.class, "app_info")));
		// The first red button found in the about window is the one tapped to reach the credits.
		gl.tap(SettingsJobTest.find(SettingsJobTest.find(Game.currentStage.root, WndAbout.class), RedButton.class));
		assertNotNull(SettingsJobTest.find(Game.currentStage.root, WndCredits.class));
	}

	/**
	 * Returns the banner button whose collected text, trimmed, equals the text given, or null when
	 * none does; only direct children of the stage root are searched, not nested nodes.
	 */
	static TitleScene.BannerButton banner(String text) {
		for (Node n : Game.currentStage.root.children) {
			if (n instanceof TitleScene.BannerButton
					&& Start.texts((TitleScene.BannerButton) n, new StringBuilder()).toString().trim().equals(text)) {
				return (TitleScene.BannerButton) n;
			}
		}
		return null;
	}
}
