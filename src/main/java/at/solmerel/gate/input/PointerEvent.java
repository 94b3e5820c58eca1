package at.solmerel.gate.input;

import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.Signal;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A pointer (touch, mouse button or controller click) from press to release, and single mouse
 * or cursor moves. The input thread queues them under the PointerEvent.class lock;
 * InputHandler.flushEvents hands them to the listeners on the game thread, newest listener first
 * (higher priority areas before them all).
 */
public class PointerEvent {

	public enum Type {
		DOWN,	// just pressed
		HELD,	// pressed, delivered again when it moved
		UP,		// released
		CANCEL,	// released without a click (pointers dropped by the system)
		HOVER	// moved with nothing pressed
	}

	public static final int NO_STAMP = -1;

	public static final PointF lastPosition = new PointF();

	// presses not yet handed on
	public static final ArrayList<PointerEvent> pendingEvents = new ArrayList<>();
	// releases and moves not yet handed on
	public static final ArrayList<Queued> pendingQueued = new ArrayList<>();
	// pointers down now, by pointer id
	public static final HashMap<Integer, PointerEvent> activePointers = new HashMap<>();
	// true while a pointer of the touch screen (or mouse button) is down
	public static boolean touchActive;

	public static final ArrayList<Signal.Listener<PointerEvent>> listeners = new ArrayList<>();

	public final PointF start;
	public final PointF current;
	public final PointF position;
	public final int pointerId;
	public final int button;
	public Type type;
	// set on a press that came after another press was handled in the same frame
	public boolean consumed;
	// set once a release or move was handed on
	public boolean processed;
	// set when the pointer moved since it was last handed on
	public boolean moved;

	public PointerEvent( float x, float y, int pointerId, int button, Type type ) {
		start = new PointF( x, y );
		current = position = new PointF( x, y );
		this.pointerId = pointerId;
		this.button = button;
		this.type = type;
	}

	public static class Queued {
		public final PointerEvent event;
		public final Type type;

		public Queued( PointerEvent event, Type type ) {
			this.event = event;
			this.type = type;
		}
	}

	public static synchronized void press( float x, float y, int pointerId, int button ) {
		PointerEvent e = new PointerEvent( x, y, pointerId, button, Type.DOWN );
		lastPosition.set( x, y );
		activePointers.put( pointerId, e );
		pendingEvents.add( e );
		if (pointerId >= 0) touchActive = true;
	}

	/** A release at (-1, -1) is a cancel: the pointer stays where it was last seen. */
	public static synchronized void release( float x, float y, int pointerId ) {
		PointerEvent e = activePointers.remove( pointerId );
		if (e == null) return;
		boolean cancel = x < 0 && y < 0;
		if (!cancel) {
			e.current.set( x, y );
			lastPosition.set( x, y );
		}
		pendingQueued.add( new Queued( e, cancel ? Type.CANCEL : Type.UP ) );
		touchActive = false;
		for (Integer id : activePointers.keySet()) {
			if (id >= 0) touchActive = true;
		}
	}

	public static synchronized void drag( float x, float y, int pointerId ) {
		PointerEvent e = activePointers.get( pointerId );
		if (e == null) return;
		e.current.set( x, y );
		e.moved = true;
		lastPosition.set( x, y );
	}

	public static synchronized void move( float x, float y, int pointerId ) {
		lastPosition.set( x, y );
		pendingQueued.add( new Queued( new PointerEvent( x, y, pointerId, -1, Type.HOVER ), Type.HOVER ) );
	}

	public static void addListener( Signal.Listener<PointerEvent> listener ) {
		synchronized (listeners) {
			if (!listeners.contains( listener )) listeners.add( listener );
		}
	}

	public static void removeListener( Signal.Listener<PointerEvent> listener ) {
		synchronized (listeners) {
			listeners.remove( listener );
		}
	}

	/**
	 * Hands the event to the listeners until one takes it; true if one did. A held pointer that
	 * did not move is not handed on. A press becomes a held pointer once handed on.
	 */
	public static boolean handle( PointerEvent e ) {
		if (e.type == Type.HELD && !e.moved) return false;
		e.moved = false;

		ArrayList<Signal.Listener<PointerEvent>> order = new ArrayList<>();
		synchronized (listeners) {
			for (int i = listeners.size() - 1; i >= 0; i--) order.add( listeners.get( i ) );
		}
		// stable: among equal priorities the newest stays first
		order.sort( (a, b) -> Integer.compare( priorityOf( b ), priorityOf( a ) ) );

		boolean handled = false;
		for (Signal.Listener<PointerEvent> l : order) {
			if (l.handle( e )) {
				handled = true;
				break;
			}
		}
		if (e.type == Type.DOWN) e.type = Type.HELD;
		return handled;
	}

	private static int priorityOf( Signal.Listener<PointerEvent> l ) {
		return l instanceof PointerArea ? ((PointerArea)l).priority : 0;
	}

	/** Takes an area out of the pointer events: it stops listening and lets go of its pointers. */
	public static void release( PointerArea area ) {
		removeListener( area );
		area.pointers.clear();
		area.hovered = false;
	}
}
