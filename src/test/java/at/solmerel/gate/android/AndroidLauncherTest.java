/*
 * Drives the Android launcher under Robolectric and checks what a player would see. It opens on
 * the title scene, and a tap on the title's first page row moves on to hero selection. A second
 * activity in the same process shows the title again, and window insets become a safe area in the
 * game view's coordinates. A purchase without billing answers unpaid, and only a debuggable build
 * copies intent extras into system properties. Each launch builds the activity and draws a few
 * frames through GlSurface before anything is checked.
 */
package at.solmerel.gate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.scenes.HeroSelectScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.windows.WndPage;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	/**
	 * System properties outlive a test, so the debug flag and all three keys that
	 * applyGateProperties may set are cleared after each test.
	 */
	@After
	public void clearProperties() {
		DeviceCompat.fallbackActive = false;
		System.clearProperty("gate.seed");
		System.clearProperty("gate.depth");
		System.clearProperty("seed");
	}

	/**
	 * The libGDX natives are loaded before the activity is built, and three frames let the first
	 * scene become current.
	 */
	static AndroidLauncher launch() {
		GdxNativesLoader.load();
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		new GlSurface(launcher).start(3);
		return launcher;
	}

	@Test
	public void theLauncherStartsOnTheTitleScene() {
		launch();
		assertEquals(TitleScene.class, Game.currentScene);
	}

	@Test
	public void aTapOnEnterReachesItsButtonAndTheNextSceneShows() {
		GlSurface gl = new GlSurface(launch());
		// The first WndPage.Row on the stage's layer is tapped as the enter button, and three more
		// frames let the requested scene switch in.
		gl.tap((Pressable) NewRunFromTitleTest.find(Game.currentStage.layer, WndPage.Row.class, null));
		gl.draw(3);
		assertEquals(HeroSelectScene.class, Game.currentScene);
	}

	@Test
	public void anActivityMadeAgainInTheSameProcessShowsTheTitle() {
		ActivityController<AndroidLauncher> first = Robolectric.buildActivity(AndroidLauncher.class).setup();
		new GlSurface(first.get()).start(3);
		// The first activity is torn down before the second launch, so the check is that static
		// game state left behind still lets the new activity reach the title.
		first.pause().stop().destroy();
		launch();
		assertEquals(TitleScene.class, Game.currentStage.getClass());
	}

	@Test
	public void windowInsetsAreMovedIntoTheGameViewsCoordinates() {
		AndroidLauncher launcher = launch();
		View view = launcher.gameView;
		// the view sits 30 px lower in its window, under an 80 px status bar
		view.offsetTopAndBottom(30);
		WindowInsets insets = new WindowInsets.Builder()
				.setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 80, 0, 0)).build();
		// The insets are written into the view root's last-insets field so that updateSafeArea
		// sees an 80 px status bar.
		ReflectionHelpers.setField(view.getViewRootImpl(), "mLastWindowInsets", insets);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The view's top falls inside the status bar, so only the overlap is unsafe: with the view
		// at 30 px, the top inset is 80 - 30 = 50.
		assertTrue(at[1] >= 30 && at[1] < 80);

		launcher.updateSafeArea();

		assertEquals(0, launcher.safeArea.left, 0);
		assertEquals(80 - at[1], launcher.safeArea.top, 0);
		assertEquals(0, launcher.safeArea.right, 0);
		// the part of the view pushed past the window's bottom edge is unsafe too
		int below = at[1] + view.getHeight() - view.getRootView().getHeight();
		assertEquals(Math.max(0, below), launcher.safeArea.bottom, 0);
		assertEquals(launcher.safeArea, AndroidPlatformSupport.cornerInsets);
	}

	@Test
	public void aPurchaseWithoutBillingAnswersUnpaidAndTheProductStaysLocked() {
		AndroidLauncher launcher = launch();
		boolean[] answer = new boolean[2];
		// The callback records that it was called and with what result; the two frames let any
		// answer posted to the main looper arrive.
		Online.store.purchase("gate_crystal_blue", success -> {
			answer[0] = true;
			answer[1] = success;
		});
		new GlSurface(launcher).draw(2);
		assertTrue(answer[0]);
		assertFalse(answer[1]);
		assertFalse(Online.store.isOwned("gate_crystal_blue"));
	}

	/**
	 * Two extras carry the gate prefix, one a string and one an int, and a third string lacks it,
	 * so prefix and type filtering can be told apart.
	 */
	static Intent extras() {
		return new Intent().putExtra("gate.seed", "ABC-DEF").putExtra("gate.depth", 5).putExtra("seed", "x");
	}

	@Test
	public void aDebuggableBuildTakesOnlyGateStringExtrasAsProperties() {
		DeviceCompat.fallbackActive = true;
		AndroidLauncher.applyGateProperties(extras());
		// Only gate.seed is copied, since gate.depth is an int extra and seed has no gate prefix.
		assertEquals("ABC-DEF", System.getProperty("gate.seed"));
		assertNull(System.getProperty("gate.depth"));
		assertNull(System.getProperty("seed"));
	}

	@Test
	public void aReleaseBuildTakesNoExtras() {
		DeviceCompat.fallbackActive = false;
		AndroidLauncher.applyGateProperties(extras());
		assertNull(System.getProperty("gate.seed"));
	}
}
