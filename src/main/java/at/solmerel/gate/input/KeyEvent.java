/*
 * An immutable key press or release. The class also holds the static queue InputHandler fills and
 * the signal it dispatches on each flush, and listeners subscribe through that signal.
 */
package at.solmerel.gate.input;

import at.solmerel.gate.utils.Signal;

import java.util.ArrayList;

public class KeyEvent {
	public final int keyCode;
	public final boolean pressed;
	// the same key code under the name the callers use
	public final int code;

	public KeyEvent(int keyCode, boolean pressed) {
		this.keyCode = keyCode;
		this.code = keyCode;
		this.pressed = pressed;
	}

	public static final Signal<KeyEvent> keyEventSignal = new Signal<>(true);
	/**
	 * InputHandler guards this queue by locking KeyEvent.class.
	 */
	public static final ArrayList<KeyEvent> queue = new ArrayList<>();

	public static void addListener(Signal.Listener<KeyEvent> listener) {
		keyEventSignal.add(listener);
	}

	public static void removeListener(Signal.Listener<KeyEvent> listener) {
		keyEventSignal.listeners.remove(listener);
	}
}
