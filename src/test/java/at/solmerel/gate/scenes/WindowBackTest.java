/*
 * Checks that the back action closes a window laid over a scene and leaves the scene itself in
 * place. Key 111 is bound to GameAction.back, and a Dialog is added to the front of the stage's
 * layer. After the key is dispatched and events are flushed, the dialog must have no parent, and
 * the stage must still be a UiScene.
 */
package at.solmerel.gate.scenes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.InputHandler;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.ui.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowBackTest {

	private static final int KEY = 111;

	@Test
	public void aWindowInTheSceneClosesOnBackAndTheSceneStays() {
		GameHost.start();
		KeyBindings.primaryBindings.put(KEY, GameAction.back);
		Dialog window = new Dialog();
		Game.currentStage.layer.addToFront(window);
		assertTrue(Game.currentStage.layer.children.contains(window));

		InputHandler.dispatchKey(KEY, true);
		// The checks below rely on the flush running after dispatchKey.
		InputHandler.flushEvents();

		assertNull(window.parent);
		assertFalse(Game.currentStage.layer.children.contains(window));
		assertTrue(Game.currentStage instanceof UiScene);
	}
}
