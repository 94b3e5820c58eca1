package at.solmerel.gate.android;

import static at.solmerel.gate.android.NewRunFromTitleTest.find;
import static at.solmerel.gate.android.NewRunFromTitleTest.gl;
import static at.solmerel.gate.android.NewRunFromTitleTest.newRun;
import static at.solmerel.gate.android.SettingsJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.windows.WndGame;
import at.solmerel.gate.windows.WndKeyBindings;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndSettings;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Objects2;

/** Job 18 from the start: the arrow keys move the hero; a controller button held down acts once; a key bound in the settings' key bindings is kept. */
@RunWith(RobolectricTestRunner.class)
public class KeysJobTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
		// the next launch starts the game as a new process does, with its input handed to the new view
		Game.started = false;
	}

	/** Presses keys together on the game's view, as the device sends them, then releases them. */
	static void press(int... keyCodes) {
		AndroidLauncher launcher = (AndroidLauncher) Objects2.host;
		for (int code : keyCodes) launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		gl.draw(2);
		for (int code : keyCodes) launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		gl.draw(2);
	}

	@Test
	public void arrowKeysMoveTheHero() throws Exception {
		newRun();
		Level level = Run.instance.level;
		int from = Run.instance.hero.pos, w = level.width;
		int up = KeyEvent.KEYCODE_DPAD_UP, down = KeyEvent.KEYCODE_DPAD_DOWN;
		int left = KeyEvent.KEYCODE_DPAD_LEFT, right = KeyEvent.KEYCODE_DPAD_RIGHT;
		// a step, and the arrows that make it; two held arrows step diagonally
		int[][] ways = {{-w, up}, {1, right}, {w, down}, {-1, left},
				{-w - 1, up, left}, {-w + 1, up, right}, {w + 1, down, right}, {w - 1, down, left}};
		int d = 0;
		while (!level.passable[from + ways[d][0]] || taken(level, from + ways[d][0])) d++;

		// the floor's story windows, once they may close, close one after another on the back key
		for (int i = 0; i < 50; i++) {
			gl.draw(1);
			Thread.sleep(20);
		}
		for (int i = 0; i < 5 && find(Game.currentStage.layer, Dialog.class, "WndStory$2") != null; i++) {
			press(KeyEvent.KEYCODE_ESCAPE);
		}
		assertNull(find(Game.currentStage.layer, Dialog.class, "WndStory$2"));
		for (int i = 0; i < 300 && !Run.instance.hero.acting; i++) {
			gl.draw(1);
			Thread.sleep(10);
		}

		press(Arrays.copyOfRange(ways[d], 1, ways[d].length));
		for (int i = 0; i < 100 && Run.instance.hero.pos == from; i++) {
			gl.draw(1);
			Thread.sleep(10);
		}
		assertEquals(from + ways[d][0], Run.instance.hero.pos);
	}

	@Test
	public void aControllerButtonHeldTillItRepeatsActsOnce() throws Exception {
		newRun();
		InputDevice pad = new InputDevice.Builder().setId(7).setSources(InputDevice.SOURCE_GAMEPAD).build();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(pad);
		// B, held till the system repeats its press, opens the game menu once: the repeat doesn't close it
		for (int i = 0; i < 3; i++) {
			KeyEvent e = new KeyEvent(0, 0, i < 2 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B, i % 2, 0, 7, 0, 0, InputDevice.SOURCE_GAMEPAD);
			shadowOf(e).setDevice(pad);
			((AndroidLauncher) Objects2.host).dispatchKeyEvent(e);
			gl.draw(2);
		}
		assertNotNull(find(Game.currentStage.layer, WndGame.class::isInstance));
	}

	static boolean taken(Level level, int cell) {
		for (Mob mob : level.mobs) if (mob.pos == cell) return true;
		return false;
	}

	@Test
	public void aKeyBoundInTheSettingsIsKeptAfterARestart() {
		launch();
		gl.tap(row(Game.currentStage.layer, Messages.get(TitleScene.class, "settings")));
		gl.tap(row(Game.currentStage.root, WndSettings.localize("controls")));
		gl.tap((RedButton) find(Game.currentStage.root, RedButton.class, "InputTab$1"));
		WndKeyBindings window = SettingsJobTest.find(Game.currentStage.root, WndKeyBindings.class);
		assertNotNull(window);
		gl.tap(gl.show(row(window, Messages.get(WndKeyBindings.class, "up") + ": Up")));
		press(KeyEvent.KEYCODE_I);
		assertEquals(GateAction.up, KeyBindings.getAction(KeyEvent.KEYCODE_I));

		// a new process: nothing bound until the game reads its bindings
		KeyBindings.primaryBindings = new LinkedHashMap<>();
		launch();
		assertEquals(GateAction.up, KeyBindings.getAction(KeyEvent.KEYCODE_I));
		assertEquals(GateAction.NONE, KeyBindings.getAction(KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(GateAction.down, KeyBindings.getAction(KeyEvent.KEYCODE_DPAD_DOWN));
	}

	/** Launches as a new process does: the game starts anew and reads its settings anew. */
	static void launch() {
		Game.started = false;
		GameSettings.prefs = null;
		NewRunFromTitleTest.launch();
	}
}
