package at.solmerel.gate.windows;

import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Sprite;

import java.util.ArrayList;

/**
 * Titled message that closes on any pointer event anywhere on screen.
 */
public class WndJournalItem extends WndTitledMessage {
	
	public WndJournalItem( Sprite icon, String title, String message ) {
		super( icon, title, message );

		// A full-screen touchBlocker replaces the inherited one. The inherited one is passed as the
		// exception, so it stays registered.
		PointerArea cover = touchBlocker;
		touchBlocker = new PointerArea( 0, 0, UiScene.uiView.viewWidth, UiScene.uiView.viewHeight) {
			@Override
			public final void onPointerEvent(PointerEvent event) {
				WndJournalItem.this.hide();
			}
		};
		touchBlocker.view = UiScene.uiView;
		add( touchBlocker );
		removeAreas(this, cover);
		
	}

	// unregister every pointer area inside the window except the full-screen cover and the given one
	public final void removeAreas(Layer container, PointerArea exception){
		// Walks a copy of the child list. Nested layers are searched recursively.
		for (Node child : container.children.toArray( new Node[0])){
			if (child != touchBlocker && child != exception) {
				if (child instanceof PointerArea) {
					PointerArea area = (PointerArea) child;
					ArrayList listeners = PointerEvent.listeners;
					// The shared listener list is locked while the area is removed.
					synchronized (listeners) {
						listeners.remove(area);
					}
					PointerEvent.release(area);
				} else if (child instanceof Layer)
						removeAreas((Layer) child, exception);
			}
		}
	}
	
}
