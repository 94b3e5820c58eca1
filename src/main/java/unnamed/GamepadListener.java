/*
 * Callbacks for controller events: connections, button presses and releases by key code, and axis
 * values.
 */
package unnamed;

/**
 * Receives game controller events.
 */
public interface GamepadListener {
	void connected(GamepadDevice controller);

	void disconnected(GamepadDevice controller);

	void buttonDown(GamepadDevice controller, int buttonCode);

	void buttonUp(GamepadDevice controller, int buttonCode);

	void axisMoved(GamepadDevice controller, int axisCode, float value);
}
