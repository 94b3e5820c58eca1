/*
 * Turns gamepad events into the game's input. Buttons are remapped to key codes and sent to
 * InputHandler.dispatchKey. The first four axes fill raw stick vectors, which a radial deadzone
 * turns into leftStick and rightStick. Each button or axis event first guesses the controller
 * family from the device name, and KeyBindings uses that family to label buttons. Stick and cursor
 * state sits in static fields, so all devices share it. On disconnect the sticks are zeroed and
 * held triggers released; once no gamepad remains, the virtual cursor is switched off.
 */
package at.solmerel.gate.input;

import at.solmerel.gate.utils.PointF;

import java.util.Locale;

import com.badlogic.gdx.Input;

import unnamed.GamepadManager;
import unnamed.GamepadDevice;
import unnamed.ServiceHub;
import unnamed.Gamepad;
import unnamed.ServiceKey;
import unnamed.GamepadListener;
import unnamed.Services;

public class ControllerHandler implements GamepadListener {

	/**
	 * Boxed so it can be unknown; null counts the same as false in hasControllers.
	 */
	public static Boolean gamepadDetected = null;

	public static boolean controllerConnected = false;

	/**
	 * KeyBindings.getKeyName picks its label table from this value.
	 */
	public static Family family = Family.UNKNOWN;

	public static final PointF leftStick = new PointF();
	public static final PointF rightStick = new PointF();
	public static final PointF leftStickRaw = new PointF();
	public static final PointF rightStickRaw = new PointF();

	/**
	 * A stick magnitude at or below this value reads as zero. It must stay below 1, because
	 * applyDeadzone divides by 1 - deadzone.
	 */
	public static float deadzone = 0.2F;

	public static boolean invertLeftStickY = false;
	public static boolean invertRightStickY = false;

	/**
	 * Per-instance, unlike the static stick state; here they are only read and cleared on
	 * disconnect.
	 */
	public boolean leftTriggerHeld = false;
	public boolean rightTriggerHeld = false;

	public static boolean cursorActive = false;

	public static final PointF cursorTarget = new PointF();

	/**
	 * The pointer position captured when the virtual cursor turns on, moved back to when it turns
	 * off.
	 */
	public static final PointF savedCursor = new PointF();

	/**
	 * False until a gamepad has been detected; after that it asks the gamepad service for its
	 * controller count.
	 */
	public static boolean hasControllers() {
		if (gamepadDetected == null || !gamepadDetected) return false;

		Services.init();
		GamepadManager c = (GamepadManager) Services.registry.get(ServiceKey.GAMEPADS);
		return c.getControllers().size != 0;
	}

	/**
	 * Accepts the libGDX button range A to MODE and the four D-pad codes 1019-1022 that
	 * dispatchButton produces.
	 */
	public static boolean isGamepadKey(int keycode) {

		if (keycode >= Input.Keys.BUTTON_A && keycode <= Input.Keys.BUTTON_MODE) return true;

		return (keycode == 1019
				|| keycode == 1020
				|| keycode == 1021
				|| keycode == 1022);
	}

	/**
	 * Classifies by case-insensitive name substrings, and the first matching group wins, so a name
	 * containing both "xbox" and "sony" counts as XBOX. A null name leaves UNKNOWN.
	 */
	public static void detectFamily(Gamepad controller) {

		controllerConnected = true;

		family = Family.UNKNOWN;

		String rawName = ((GamepadDevice) controller).name;

		if (rawName != null) {
			String n = rawName.toLowerCase(Locale.ROOT);
			if (n.contains("xbox") || n.contains("xinput")) {
				family = Family.XBOX;
			} else if (n.contains("playstation") || n.contains("ps3") || n.contains("ps4")
					|| n.contains("ps5") || n.contains("sony")
					|| n.contains("dualshock") || n.contains("dualsense")) {
				family = Family.PLAYSTATION;
			} else if (n.contains("nintendo") || n.contains("switch") || n.contains("joy-con")
					|| n.contains("pro controller")) {
				family = Family.NINTENDO;
			} else {
				family = Family.UNKNOWN;
			}
		}
	}

	public static void dispatchButton(Gamepad controller, int buttonCode, boolean down) {
		detectFamily(controller);

		((GamepadDevice) controller).getClass();
		if (ServiceHub.lastInstance == null) ServiceHub.lastInstance = new ServiceHub(6);
		ServiceHub.lastInstance.getClass();

		// The back button becomes select, the D-pad goes to 1019-1022, buttons A to mode pass through, the rest is dropped.
		int libgdxKey = switch (buttonCode) {
			case Input.Keys.BACK -> Input.Keys.BUTTON_SELECT;
			case Input.Keys.DPAD_UP -> 1019;
			case Input.Keys.DPAD_DOWN -> 1020;
			case Input.Keys.DPAD_LEFT -> 1021;
			case Input.Keys.DPAD_RIGHT -> 1022;
			default -> (buttonCode < Input.Keys.BUTTON_A || buttonCode > Input.Keys.BUTTON_MODE) ? 0 : buttonCode;
		};

		if (libgdxKey != 0) InputHandler.dispatchKey(libgdxKey, down);
	}

	@Override
	public void axisMoved(GamepadDevice c, int axisCode, float value) {
		detectFamily(c);

		// Only stick moves beyond 0.3 count as activity, so small drift does not bump the counter.
		if (axisCode < 4 && Math.abs(value) > 0.3F) InputHandler.inputCount++;

		// Axes 0-3 are left X, left Y, right X and right Y. Axes 4 and 5 only make sure
		// ServiceHub.lastInstance exists.
		switch (axisCode) {
			case 0:
				leftStickRaw.x = value;
				break;
			case 1:
				leftStickRaw.y = value;
				break;
			case 2:
				rightStickRaw.x = value;
				break;
			case 3:
				rightStickRaw.y = value;
				break;

			case 4: {
				c.getClass();
				if (ServiceHub.lastInstance == null) ServiceHub.lastInstance = new ServiceHub(6);
				ServiceHub.lastInstance.getClass();
			}
			break;

			case 5: {
				c.getClass();
				if (ServiceHub.lastInstance == null) ServiceHub.lastInstance = new ServiceHub(6);
				ServiceHub.lastInstance.getClass();
			}
			break;
		}

		// Both sticks are recomputed on every stick-axis event, because each output depends on
		// both of its axes.
		if (axisCode < 4) {
			applyDeadzone(leftStickRaw, invertLeftStickY, leftStick);
			applyDeadzone(rightStickRaw, invertRightStickY, rightStick);
		}
	}

	@Override
	public void buttonDown(GamepadDevice c, int buttonCode) {
		dispatchButton(c, buttonCode, true);
	}

	@Override
	public void buttonUp(GamepadDevice c, int buttonCode) {
		dispatchButton(c, buttonCode, false);
	}

	@Override
	public void disconnected(GamepadDevice c) {

		leftStickRaw.x = 0;
		leftStickRaw.y = 0;
		rightStickRaw.x = 0;
		rightStickRaw.y = 0;
		leftStick.x = 0;
		leftStick.y = 0;
		rightStick.x = 0;
		rightStick.y = 0;

		// Send releases for held triggers (L2, R2) so no key stays down after unplugging.
		if (leftTriggerHeld) {
			leftTriggerHeld = false;
			InputHandler.dispatchKey(Input.Keys.BUTTON_L2, false);
		}
		if (rightTriggerHeld) {
			rightTriggerHeld = false;
			InputHandler.dispatchKey(Input.Keys.BUTTON_R2, false);
		}

		// Another gamepad may still be plugged in, so the cursor turns off only when the service
		// lists none.
		Services.init();
		GamepadManager c2 = (GamepadManager) Services.registry.get(ServiceKey.GAMEPADS);
		if (c2.getControllers().size == 0) {
			controllerConnected = false;
			setCursorActive(false);
		}
	}

	@Override
	public void connected(GamepadDevice c) {

	}

	/**
	 * Rescales the magnitude from the range (deadzone, 1] to (0, 1] and keeps the direction;
	 * magnitudes above 1 are capped. For example, with deadzone 0.2 and raw (0.6, 0): mag is 0.6,
	 * scale = min(1, 0.4/0.8)/0.6 = 0.833, so x comes out as 0.5.
	 */
	public static void applyDeadzone(PointF raw, boolean invertY, PointF out) {
		float mag = (float) Math.sqrt(raw.x * raw.x + raw.y * raw.y);
		if (mag <= deadzone) {
			out.x = 0;
			out.y = 0;
			return;
		}

		float scale = Math.min(1f, (mag - deadzone) / (1f - deadzone)) / mag;
		out.x = raw.x * scale;
		out.y = raw.y * scale * (invertY ? -1f : 1f);
	}

	/**
	 * Always records the target. Only with click set does it send a move and a drag there under
	 * pointer id -3, the same id InputHandler uses for key-bound clicks.
	 */
	public static void moveCursor(PointF pos, boolean click) {
		cursorTarget.set(pos);
		if (click) {

			PointerEvent.move(pos.x, pos.y, -3);
			PointerEvent.drag(pos.x, pos.y, -3);
		}
	}

	/**
	 * Does nothing unless the state changes. Turning on saves the pointer's last position. Turning
	 * off moves the pointer back to it without a click, unless a touch is in progress.
	 */
	public static void setCursorActive(boolean active) {
		if (active != cursorActive) {
			cursorActive = active;
			if (active) {

				PointF current = new PointF(PointerEvent.lastPosition);
				savedCursor.x = current.x;
				savedCursor.y = current.y;
			} else if (!PointerEvent.touchActive) {

				moveCursor(savedCursor, false);
			}
		}
	}

	public static boolean isCursorActive() {
		// A touch in progress overrides the controller cursor.
		return cursorActive && !PointerEvent.touchActive;
	}

	public enum Family {
		UNKNOWN, XBOX, PLAYSTATION, NINTENDO
	}

}
