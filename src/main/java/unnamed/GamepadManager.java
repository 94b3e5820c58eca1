package unnamed;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

/**
 * The game controllers attached to the device and the listeners for their events. Buttons and
 * axes arrive through the game view's key and motion events.
 */
public final class GamepadManager {

	public final Array<GamepadDevice> controllers = new Array<>();
	public final ArrayList<GamepadListener> listeners = new ArrayList<>();
	public GamepadDevice current;

	public GamepadManager() {
		refresh();
	}

	public static boolean isGamepad(InputDevice device) {
		int sources = device.getSources();
		return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
	}

	/** Rereads the attached controllers, telling the listeners who came and went. */
	public final synchronized void refresh() {
		Array<GamepadDevice> found = new Array<>();
		for (int id : InputDevice.getDeviceIds()) {
			InputDevice device = InputDevice.getDevice(id);
			if (device != null && isGamepad(device)) {
				GamepadDevice known = find(id);
				found.add(known != null ? known : new GamepadDevice(id, device.getName()));
			}
		}
		for (GamepadDevice gone : controllers) {
			if (!found.contains(gone, true)) {
				for (GamepadListener l : new ArrayList<>(listeners)) l.disconnected(gone);
			}
		}
		for (GamepadDevice added : found) {
			if (!controllers.contains(added, true)) {
				for (GamepadListener l : new ArrayList<>(listeners)) l.connected(added);
			}
		}
		controllers.clear();
		controllers.addAll(found);
		if (current != null && !controllers.contains(current, true)) current = null;
	}

	public final synchronized GamepadDevice find(int deviceId) {
		for (GamepadDevice c : controllers) if (c.deviceId == deviceId) return c;
		return null;
	}

	public final Array<GamepadDevice> getControllers() {
		return controllers;
	}

	/** The controller used last, or null. */
	public final GamepadDevice getCurrentController() {
		return current;
	}

	public final synchronized void addListener(GamepadListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public final synchronized void removeListener(GamepadListener listener) {
		listeners.remove(listener);
	}

	/** A key event from a controller; false when it came from another device. */
	public final boolean onKey(KeyEvent event) {
		GamepadDevice c = find(event.getDeviceId());
		if (c == null) return false;
		current = c;
		boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		if (down && event.getRepeatCount() > 0) return true;
		for (GamepadListener l : new ArrayList<>(listeners)) {
			if (down) l.buttonDown(c, event.getKeyCode());
			else l.buttonUp(c, event.getKeyCode());
		}
		return true;
	}

	/** A motion event from a controller's sticks and triggers; false for other devices. */
	public final boolean onMotion(MotionEvent event) {
		GamepadDevice c = find(event.getDeviceId());
		if (c == null) return false;
		current = c;
		InputDevice device = event.getDevice();
		if (device == null) return true;
		for (InputDevice.MotionRange range : device.getMotionRanges()) {
			int axis = range.getAxis();
			float value = event.getAxisValue(axis);
			for (GamepadListener l : new ArrayList<>(listeners)) l.axisMoved(c, axis, value);
		}
		return true;
	}
}
