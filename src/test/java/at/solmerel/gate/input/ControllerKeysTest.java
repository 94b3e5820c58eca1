/*
 * Sends button presses from GamepadDevice objects to ControllerHandler, then reads what lands in
 * KeyEvent's queue or PointerEvent's pending events. KeyBindings is reset to the game's default
 * keys and buttons before each test. The queues, the active pointers and the static controller
 * family are cleared after each test, so names from one device don't carry over.
 */
package at.solmerel.gate.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.GateAction;

import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.GamepadDevice;

/** A controller's buttons reach the game through the controller bindings the game starts with. */
public class ControllerKeysTest {

	private final ControllerHandler handler = new ControllerHandler();

	@Before
	public void defaults() {
		// The defaults are copied, so any change a test makes to the bindings leaves GateAction's
		// maps unchanged.
		KeyBindings.primaryBindings = new LinkedHashMap<>(GateAction.DEFAULT_KEYS);
		KeyBindings.secondaryBindings = new LinkedHashMap<>(GateAction.DEFAULT_BUTTONS);
	}

	@After
	public void clear() {
		KeyEvent.queue.clear();
		PointerEvent.pendingEvents.clear();
		PointerEvent.activePointers.clear();
		ControllerHandler.family = ControllerHandler.Family.UNKNOWN;
	}

	@Test
	public void theDpadMovesAndAnUnboundButtonIsDropped() {
		GamepadDevice pad = new GamepadDevice(7, "Generic USB Gamepad");
		handler.buttonDown(pad, 22);
		handler.buttonDown(pad, 100);

		// Button 22 queues one key event with code 1022, which is bound to right. Button 100
		// queues nothing.
		assertEquals(1, KeyEvent.queue.size());
		assertEquals(1022, KeyEvent.queue.get(0).keyCode);
		assertEquals(GateAction.right, KeyBindings.getAction(1022));
	}

	@Test
	public void buttonABecomesAClickAtThePointerInsteadOfAKey() {
		PointerEvent.lastPosition.set(40, 60);
		handler.buttonDown(new GamepadDevice(7, "Xbox Wireless Controller"), 96);

		// Button 96 queues no key. It queues a pointer press at the last pointer position, with
		// pointer id -3 and button 0.
		assertTrue(KeyEvent.queue.isEmpty());
		PointerEvent press = PointerEvent.pendingEvents.get(0);
		assertEquals(-3, press.pointerId);
		assertEquals(0, press.button);
		assertEquals("A", KeyBindings.getKeyName(KeyBindings.getKeyCode(GameAction.leftClick, true)));
	}

	@Test
	public void theBackButtonIsNamedAsTheControllerFamilyPrintsIt() {
		handler.buttonUp(new GamepadDevice(7, "Sony DualSense"), 97);

		assertEquals(GateAction.BACK, KeyBindings.getAction(KeyEvent.queue.get(0).keyCode));
		// The secondary binding (true) is named by the controller family, "Circle" after a Sony
		// device; the primary binding is named "Escape".
		assertEquals("Circle", KeyBindings.getKeyName(KeyBindings.getKeyCode(GameAction.back, true)));
		assertEquals("Escape", KeyBindings.getKeyName(KeyBindings.getKeyCode(GameAction.back, false)));
	}
}
