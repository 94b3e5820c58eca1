/*
 * Android calls these view listeners on the UI thread. Touch and key state is updated there under
 * this object's lock, then a Runnable is passed to activity.submit so that the InputHandler runs
 * later. Touches are tracked by pointer id in touched and keys in pressedKeys. Controller events
 * skip this state and go, as a copied event, to the GamepadManager from Services.
 */
package unnamed;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import at.solmerel.gate.input.InputHandler;

import java.util.HashSet;

/**
 * The device's touch and key input: the game view's touches and keys reach inputHandler on the
 * game thread, and the state of each pointer and key is kept for polling.
 */
public final class DeviceContext implements View.OnTouchListener, View.OnKeyListener, View.OnGenericMotionListener {

	/**
	 * Pointer ids at or above this are ignored, because touched has one slot per id.
	 */
	public static final int MAX_POINTERS = 20;

	public final ActivityHost activity;
	public final boolean[] touched = new boolean[MAX_POINTERS];
	public final HashSet<Integer> pressedKeys = new HashSet<>();
	public InputHandler inputHandler;
	// whether the device reports touch input
	public boolean supported = true;
	public int flags;
	// the latest sensor readings, turned to the display's rotation (2: as the sensor gives them)
	public int displayRotation;
	public final float[] accel = new float[3];
	public final float[] gyro = new float[3];
	public final float[] magnetic = new float[3];
	public final float[] rotation = new float[3];

	public DeviceContext(ActivityHost activity) {
		this.activity = activity;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Synchronized to match the writes in onKey, which may come from another thread.
	 */
	public final synchronized boolean isKeyPressed(int keyCode) {
		return pressedKeys.contains(keyCode);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The masked action drops the pointer-index bits; the action index says which pointer went
		// down or up.
		int action = event.getActionMasked();
		int index = event.getActionIndex();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			pointer(event, index, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			pointer(event, index, 1);
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel and move events carry every active pointer, so each one is reported, not just
			// the action index.
			for (int i = 0; i < event.getPointerCount(); i++) {
				pointer(event, i, 3);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				pointer(event, i, 2);
			}
			break;
		default:
			break;
		}
		// Every touch is consumed, including actions that are ignored.
		return true;
	}

	// kind: 0 down, 1 up, 2 dragged, 3 cancelled
	private void pointer(MotionEvent event, int index, final int kind) {
		final int pointer = event.getPointerId(index);
		if (pointer < 0 || pointer >= MAX_POINTERS) {
			return;
		}
		final int x = (int) event.getX(index);
		final int y = (int) event.getY(index);
		synchronized (this) {
			// A drag for a pointer whose slot is not set is dropped; for example, an up or a
			// cancel has already cleared it.
			if (kind == 2 && !touched[pointer]) {
				return;
			}
			// Down and drag leave the slot set; up and cancel clear it.
			touched[pointer] = kind == 0 || kind == 2;
		}
		activity.submit(new Runnable() {
			@Override
			public void run() {
				// The handler is read when the task runs, so a handler set later still gets events
				// queued earlier; if there is none, the event is lost.
				InputHandler handler = inputHandler;
				if (handler == null) {
					return;
				}
				switch (kind) {
				case 0:
					handler.touchDown(x, y, pointer, 0);
					break;
				case 1:
					handler.touchUp(x, y, pointer, 0);
					break;
				case 2:
					handler.touchDragged(x, y, pointer);
					break;
				default:
					handler.touchCancelled(x, y, pointer, 0);
					break;
				}
			}
		});
	}

	/** A controller's sticks and triggers go to the controller listeners. */
	@Override
	public boolean onGenericMotion(View v, MotionEvent event) {
		InputDevice device = event.getDevice();
		// Returning false leaves events from devices other than gamepads to other handlers.
		if (device == null || !GamepadManager.isGamepad(device)) {
			return false;
		}
		Services.init();
		final GamepadManager pads = (GamepadManager) Services.registry.get(ServiceKey.GAMEPADS);
		// The framework owns the original event after this callback returns, so a copy goes to the
		// task and is recycled once it has been handled.
		final MotionEvent copy = MotionEvent.obtain(event);
		activity.submit(new Runnable() {
			@Override
			public void run() {
				pads.refresh();
				pads.onMotion(copy);
				copy.recycle();
			}
		});
		return true;
	}

	@Override
	public boolean onKey(View v, final int keyCode, KeyEvent event) {
		// a controller's buttons go to the controller listeners
		final InputDevice device = event.getDevice();
		if (device != null && GamepadManager.isGamepad(device)) {
			Services.init();
			final GamepadManager pads = (GamepadManager) Services.registry.get(ServiceKey.GAMEPADS);
			final KeyEvent copy = new KeyEvent(event);
			activity.submit(new Runnable() {
				@Override
				public void run() {
					pads.refresh();
					pads.onKey(copy);
				}
			});
			return true;
		}
		// Any action other than ACTION_DOWN counts as a release and clears the key.
		final boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		synchronized (this) {
			if (down) {
				pressedKeys.add(keyCode);
			} else {
				pressedKeys.remove(keyCode);
			}
		}
		activity.submit(new Runnable() {
			@Override
			public void run() {
				InputHandler handler = inputHandler;
				if (handler == null) {
					return;
				}
				if (down) {
					handler.keyDown(keyCode);
				} else {
					handler.keyUp(keyCode);
				}
			}
		});
		return true;
	}
}
