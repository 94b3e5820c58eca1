/*
 * Wraps a Focus for one layer, and constructing one registers a key listener with KeyEvent.
 * getFocusIndex gives the focused widget's position in the layer's collected focusable list, or -1
 * when nothing is focused or focus is inactive. setFocusIndex only stores a pending index on
 * Focus.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.visuals.Layer;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class SceneFocus {
	public final Focus            focus;
	public final FocusKeyListener listener;
	public final Layer            layer;

	public SceneFocus( Layer layer ) {
		this.layer = layer;
		focus = new Focus( layer );
		listener = new FocusKeyListener( this );
		KeyEvent.addListener( listener );
	}

	public final Widget getFocused() {
		return focus.getFocused();
	}

	public final int getFocusIndex() {
		Focus focus = this.focus;
		Widget widget = focus.getFocused();
		if ( widget != null && focus.active ) {
			ArrayList list = new ArrayList<>();
			Focus.collectFocusable( focus.layer, list, null );
			return list.indexOf( widget );
		}
		return -1;
	}

	public final void setFocusIndex( int index ) {
		focus.pendingIndex = index;
	}

	public final void setNavigator( Supplier target ) {
		focus.defaultSupplier = target;
	}

	public final void reset() {
		focus.update();
	}
}
