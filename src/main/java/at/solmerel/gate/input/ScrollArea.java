package at.solmerel.gate.input;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;

/** A pointer area that also takes the mouse wheel while the mouse is over it (or its hitArea). */
public class ScrollArea extends PointerArea {

	// every scroll area made and not removed, oldest first
	public static final ArrayList<ScrollArea> areas = new ArrayList<>();
	public static final ArrayList<ScrollArea> instances = areas;

	public Visual hitArea;
	public boolean enabled = true;

	public ScrollArea( float x, float y, float width, float height ) {
		super( x, y, width, height );
		synchronized (areas) {
			areas.add( this );
		}
	}

	@Override
	public void update() {
		super.update();
		synchronized (areas) {
			if (!areas.contains( this )) areas.add( this );
		}
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		synchronized (areas) {
			areas.remove( this );
		}
	}

	/** True when shown and some part of it lies on the screen. */
	public boolean isOnScreen() {
		if (!isVisibleInTree()) return false;
		Point tl = getView().worldToScreen( posX, posY );
		Point br = getView().worldToScreen( posX + getScaledWidth(), posY + getScaledHeight() );
		return br.x > 0 && br.y > 0 && tl.x < Game.screenWidth && tl.y < Game.screenHeight;
	}

	public void onScroll( ScrollEvent event ) {}
}
