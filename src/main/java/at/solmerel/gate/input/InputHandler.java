/*
 * Receives libGDX-style input callbacks and offers each one first to registered listeners, newest
 * first; unclaimed input becomes the game's own events. Window coordinates are scaled to game
 * coordinates. Mouse buttons 3 and up become key codes 1000 + button, and keys bound to click
 * actions become pointer presses. Pointer and key events are only queued here; flushEvents drains
 * those queues and handles them.
 */
package at.solmerel.gate.input;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;
import java.util.function.Predicate;

import unnamed.TileFilter;

public class InputHandler implements TileFilter {

	public final ArrayList<TileFilter> listeners = new ArrayList<>();

	/**
	 * Counts input activity: each listener dispatch, each dispatchKey call, and larger stick moves
	 * from ControllerHandler.
	 */
	public static volatile int inputCount = 0;

	public static void dispatchKey(int keyCode, boolean pressed) {
		inputCount++;

		// Only codes 0-255 and the extended range from 1000 up (mouse buttons, D-pad) get through;
		// anything else is counted and dropped.
		if ((keyCode >= 0 && keyCode < 256) || keyCode >= 1000) {

			// In raw input mode every code in range is queued; otherwise the code must be bound in
			// one of the three maps.
			boolean mapped = (KeyBindings.rawInput
					|| KeyBindings.primaryBindings.containsKey(keyCode)
					|| KeyBindings.secondaryBindings.containsKey(keyCode)
					|| KeyBindings.mouseBindings.containsKey(keyCode));

			if (mapped) {
				if (!KeyBindings.rawInput) {
					GameAction action = KeyBindings.getAction(keyCode);

					int btn = -1;
					if (action == GameAction.leftClick) btn = 0;
					else if (action == GameAction.rightClick) btn = 1;
					else if (action == GameAction.middleClick) btn = 2;

					// A click-bound key becomes a pointer press or release at the last pointer
					// position with id -3, and no key event is queued for it.
					if (btn != -1) {

						PointF pt = new PointF(PointerEvent.lastPosition);
						if (pressed) {
							PointerEvent.press(pt.x, pt.y, -3, btn);
						} else {
							PointerEvent.release(pt.x, pt.y, -3);
						}
						return;
					}
				}

				KeyEvent event = new KeyEvent(keyCode, pressed);
				synchronized (KeyEvent.class) {
					KeyEvent.queue.add(event);
				}
			}
		}
	}

	/**
	 * Each queue is copied and cleared under its lock, then handled outside the lock, so handlers
	 * can queue events for the next flush. The order is presses, queued releases, all active
	 * pointers, then keys.
	 */
	public static void flushEvents() {

		ArrayList<PointerEvent> pendingPresses;
		ArrayList<PointerEvent.Queued> pendingReleases;
		synchronized (PointerEvent.class) {
			pendingPresses = new ArrayList<>(PointerEvent.pendingEvents);
			PointerEvent.pendingEvents.clear();
			pendingReleases = new ArrayList<>(PointerEvent.pendingQueued);
			PointerEvent.pendingQueued.clear();
		}

		boolean hasAnyPressed = false;
		// Only the first press that handle accepts is delivered, and later presses are marked
		// consumed and skipped. With presses A, B, C where A is accepted, B and C end up consumed;
		// if A is rejected, B gets its turn.
		for (PointerEvent e : pendingPresses) {
			e.consumed = hasAnyPressed;
			if (!hasAnyPressed && PointerEvent.handle(e)) hasAnyPressed = true;
		}

		for (PointerEvent.Queued r : pendingReleases) {
			PointerEvent ev = r.event;
			// The queued type is written onto the shared event before it is handled; afterwards
			// the event is flagged processed.
			ev.type = r.type;
			PointerEvent.handle(ev);
			r.event.processed = true;
		}

		ArrayList<PointerEvent> activePointers;
		synchronized (PointerEvent.class) {
			activePointers = new ArrayList<>(PointerEvent.activePointers.values());
		}
		// Active pointers are handled again on every flush, even without new input.
		for (PointerEvent e : activePointers) {
			PointerEvent.handle(e);
		}

		ArrayList<KeyEvent> pendingKeys;
		synchronized (KeyEvent.class) {
			pendingKeys = new ArrayList<>(KeyEvent.queue);
			KeyEvent.queue.clear();
		}
		for (KeyEvent e : pendingKeys) {
			KeyEvent.keyEventSignal.dispatch(e);
		}
	}

	public static void releaseAllPointers() {

		ArrayList<PointerEvent> active;
		synchronized (PointerEvent.class) {
			active = new ArrayList<>(PointerEvent.activePointers.values());
		}
		// Releases each active pointer by id at (-1, -1), working from a snapshot taken under the
		// lock.
		for (PointerEvent e : active) {
			PointerEvent.release(-1, -1, e.pointerId);
		}
	}

	public final boolean dispatch(Predicate<TileFilter> fn) {
		inputCount++;
		ArrayList<TileFilter> snapshot;
		synchronized (listeners) {
			snapshot = new ArrayList<>(listeners);
		}
		// Walks backwards, so the most recently added listener gets the first chance, and the
		// first one returning true stops the walk.
		for (int i = snapshot.size() - 1; i >= 0; i--) {
			if (fn.test(snapshot.get(i))) return true;
		}
		return false;
	}

	public static PointF toGameCoords(float winX, float winY) {
		// Scales by screen size over window size, falling back to 1 when a window dimension is 0.
		// For example, a 1280-wide screen in a 640-wide window maps x 100 to 200.
		float sx = Game.windowWidth > 0 ? (float) Game.screenWidth / Game.windowWidth : 1f;
		float sy = Game.windowHeight > 0 ? (float) Game.screenHeight / Game.windowHeight : 1f;
		return new PointF(winX * sx, winY * sy);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		PointF pt = toGameCoords(screenX, screenY);
		if (dispatch(t -> t.touchDown((int) pt.x, (int) pt.y, pointer, button))) return true;
		// Presses outside the game area return false; inside it, extra mouse buttons take the key
		// path.
		if (pt.x >= 0 && pt.y >= 0 && pt.x < Game.screenWidth && pt.y < Game.screenHeight) {
			if (button >= 3) {
				dispatchKey(1000 + button, true);
			} else {
				PointerEvent.press(pt.x, pt.y, pointer, button);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {

		// An unclaimed scroll goes to the last registered ScrollArea that is enabled, visible, on
		// screen and under the mouse, tested against its hitArea when one is set. Only the
		// vertical amount is passed on, and the scroll is always reported handled.
		if (!dispatch(t -> t.scrolled(amountX, amountY))) {
			ArrayList<ScrollArea> areas;
			synchronized (ScrollArea.instances) {
				areas = new ArrayList<>(ScrollArea.instances);
			}
			PointF mouse = new PointF(PointerEvent.lastPosition);
			for (int i = areas.size() - 1; i >= 0; i--) {
				ScrollArea area = areas.get(i);
				Visual target = area.hitArea == null ? area : area.hitArea;
				if (area.enabled && area.visible && area.isOnScreen() && target.containsPoint((int) mouse.x, (int) mouse.y)) {
					ScrollEvent ev = new ScrollEvent(amountY);
					area.onScroll(ev);
					break;
				}
			}
		}
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		PointF pt = toGameCoords(screenX, screenY);
		if (dispatch(t -> t.mouseMoved((int) pt.x, (int) pt.y))) return true;
		// Real mouse movement takes control back from the controller cursor; the mouse uses
		// pointer id -1.
		if (ControllerHandler.cursorActive) ControllerHandler.setCursorActive(false);
		PointerEvent.move(pt.x, pt.y, -1);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		PointF pt = toGameCoords(screenX, screenY);
		if (dispatch(t -> t.touchUp((int) pt.x, (int) pt.y, pointer, button))) return true;
		if (button >= 3) {
			dispatchKey(1000 + button, false);
		} else {
			PointerEvent.release(pt.x, pt.y, pointer);
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		PointF pt = toGameCoords(screenX, screenY);
		if (dispatch(t -> t.touchDragged((int) pt.x, (int) pt.y, pointer))) return true;
		PointerEvent.drag(pt.x, pt.y, pointer);
		return true;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		PointF pt = toGameCoords(screenX, screenY);
		if (dispatch(t -> t.touchCancelled((int) pt.x, (int) pt.y, pointer, button))) return true;
		if (button >= 3) {
			dispatchKey(1000 + button, false);
		} else {
			PointerEvent.release(-1, -1, pointer);
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (dispatch(t -> t.keyUp(keycode))) return true;
		dispatchKey(keycode, false);
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		// Typed characters only go to listeners and are reported unhandled when no listener takes
		// them.
		return dispatch(t -> t.keyTyped(character));
	}

	@Override
	public boolean keyDown(int keycode) {
		if (dispatch(t -> t.keyDown(keycode))) return true;
		dispatchKey(keycode, true);
		return true;
	}

}
