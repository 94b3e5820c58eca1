package at.solmerel.gate.input;

import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;

/**
 * A rectangle of a scene that takes pointers pressed on it. It gets their press, moves and
 * release, a click when the release is still on it, and mouse hovers. Subclasses override the
 * callbacks they need.
 */
public class PointerArea extends Visual implements Signal.Listener<PointerEvent> {

	// pointers pressed on this area and not yet released
	public final ArrayList<PointerEvent> pointers = new ArrayList<>();
	// pointers whose release is swallowed without a click
	public final ArrayList<PointerEvent> ignoredPointers = new ArrayList<>();

	// areas of higher priority get events first
	public int priority;
	// 0: no event stops here, those it takes go on too; 1: the events it takes stop here;
	// 2: no event goes past it (modal)
	public int blockLevel = 1;

	public boolean hovered;

	private boolean registered;

	public PointerArea( float x, float y, float width, float height ) {
		super( x, y, width, height );
		register();
	}

	private void register() {
		PointerEvent.addListener( this );
		registered = true;
	}

	@Override
	public void update() {
		super.update();
		// an area added again after removal listens again
		if (!registered) register();
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		PointerEvent.removeListener( this );
		registered = false;
		pointers.clear();
		hovered = false;
	}

	@Override
	public void reset() {
		super.reset();
		pointers.clear();
	}

	// only the part inside its view's screen rectangle shows, and takes pointers
	public boolean hits( PointF screen ) {
		return getView().contains( (int)screen.x, (int)screen.y ) && containsPoint( (int)screen.x, (int)screen.y );
	}

	@Override
	public boolean handle( PointerEvent e ) {
		// only an area shown in a scene takes events
		if (parent == null || !active || !visible || !isVisibleInTree()) return false;
		boolean block = blockLevel >= 2;
		switch (e.type) {
			case DOWN:
				if (!e.consumed && hits( e.current )) {
					pointers.add( e );
					onPointerDown( e );
					onPress( e );
					return blockLevel > 0;
				}
				return block;
			case HELD:
				if (pointers.contains( e )) {
					onDrag( e );
					onThumbDrag( e );
					onPointerMove( e );
					return blockLevel > 0;
				}
				return block;
			case UP:
			case CANCEL:
				if (ignoredPointers.remove( e )) return true;
				if (pointers.remove( e )) {
					onPointerUp( e );
					onRelease( e );
					if (e.type == PointerEvent.Type.UP && hits( e.current )) {
						onClick( e );
						onPointerEvent( e );
					}
					return blockLevel > 0;
				}
				return block;
			case HOVER:
				boolean over = hits( e.current );
				if (over && !hovered) {
					hovered = true;
					onHoverStart( e );
				} else if (!over && hovered) {
					hovered = false;
					onHoverEnd();
				}
				if (over) onPointerMove( e );
				return block;
		}
		return false;
	}

	public void onPointerDown( PointerEvent event ) {}

	public void onPress( PointerEvent event ) {}

	public void onPointerUp( PointerEvent event ) {}

	public void onRelease( PointerEvent event ) {}

	public void onClick( PointerEvent event ) {}

	public void onPointerEvent( PointerEvent event ) {}

	public void onDrag( PointerEvent event ) {}

	public void onThumbDrag( PointerEvent event ) {}

	public void onPointerMove( PointerEvent event ) {}

	public void onHoverStart( PointerEvent event ) {}

	public void onHoverEnd() {}
}
