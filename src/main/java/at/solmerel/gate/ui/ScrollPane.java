/*
 * Shows a content widget through its own View, kept matching the pane's on-screen rectangle, and
 * scrolls it by moving that view's centre. Scrolling comes from three sources: drags and wheel
 * events through the inner PointerController, and scroll-up and scroll-down key bindings that set
 * wheelDelta, which update turns into continuous motion. All three go through scrollTo, which
 * clamps the centre and refreshes the scrollbar thumb. update calls updateView before scrolling so
 * the view follows the pane's position, size and parent zoom. detach removes the view and the key
 * listener added by the constructor, and the thumb and tap hooks do nothing until overridden.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.input.ScrollArea;
import at.solmerel.gate.input.ScrollEvent;
import at.solmerel.gate.utils.GameMath;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;

import java.util.ArrayList;

public class ScrollPane extends Widget {
	public final Widget         content;
	public final Swatch         scrollbar;
	public final View           view3;
	public       boolean        locked;
	public       float          wheelDelta;
	public final PointerController pointer;
	public final Signal.Listener keyListener;

	public float lastScale;
	/**
	 * lastX starts at Integer.MIN_VALUE so the first updateView call never matches the cached
	 * values.
	 */
	public int   lastWidth, lastHeight, lastX = Integer.MIN_VALUE, lastY;

	public ScrollPane( Widget content ) {
		this.content = content;
		view3 = new View( 0, 0, 1, 1, 1.0f );
		View.addView( view3 );
		Layer layer = new Layer();
		layer.view = view3;
		layer.add( content );
		add( layer );
		pointer = new PointerController();
		add( pointer );
		// A 2-wide thumb at half alpha, resized and placed by updateScrollbar.
		scrollbar = new Swatch( 2, 1, -8683405 );
		scrollbar.alpha = 0.5f;
		add( scrollbar );
		keyListener = new Signal.Listener<KeyEvent>() {
			@Override
			public final boolean handle( KeyEvent event ) {
				ScrollPane pane = ScrollPane.this;
				// Keys are handled only when the pane is shown and has something to scroll, and
				// never for a pane whose parent is an InventoryPane.
				if ( !pane.visible || !pane.isVisibleInTree() || !pane.drawable ) return false;
				if ( !( Math.max( 0, pane.content.width - pane.width ) > 0 || pane.maxScroll() > 0 ) ) return false;
				if ( pane.parent instanceof InventoryPane ) return false;
				int code = event.keyCode;
				boolean pressed = event.pressed;
				if ( KeyBindings.getAction( code ) == GateAction.SCROLL_UP ) {
					// Pressing sets the direction and releasing sets 0, so holding the key keeps
					// scrolling each frame.
					pane.wheelDelta = pressed ? -1 : 0;
					return true;
				}
				if ( KeyBindings.getAction( event.keyCode ) == GateAction.SCROLL_DOWN ) {
					pane.wheelDelta = pressed ? 1 : 0;
					return true;
				}
				return false;
			}
		};
		KeyEvent.addListener( keyListener );
	}

	@Override
	public final void detach() {
		super.detach();
		View.views.remove( view3 );
		KeyEvent.removeListener( keyListener );
	}

	@Override
	public void update() {
		updateView();
		if ( wheelDelta != 0 ) {
			// Scrolls 120 units per unit of frame time, for example 1.92 down when frameDelta is
			// 0.016.
			scrollTo( view3.center.x + 0, view3.center.y + wheelDelta * 120.0f * Game.frameDelta );
		}
		super.update();
		updateScrollbar();
	}

	@Override
	public void layout() {
		pointer.posX = posX;
		pointer.posY = posY;
		pointer.width = width;
		pointer.height = height;
		updateView();
		// Re-clamps the current position, since a new size can lower the scroll limits.
		scrollTo( view3.center.x, view3.center.y );
	}

	public final float maxScroll() {
		return Math.max( 0, content.height - height );
	}

	public final void updateScrollbar() {
		boolean show = content.height > height && height > 0 && !locked;
		scrollbar.drawable = show;
		if ( !show ) return;
		// The thumb's share of the height matches the visible fraction, with a minimum of 6.
		// Example: height 100 over content 400 gives 25, and centre.y 150 of maxScroll 300 places
		// it 37.5 below the top.
		float thumbHeight = Math.max( 6, (height * height) / content.height );
		scrollbar.width = 2;
		scrollbar.height = thumbHeight;
		scrollbar.posX = posX + width - 2;
		scrollbar.posY = posY + ( height - thumbHeight ) * (
				maxScroll() > 0 ? view3.center.y / maxScroll() : 0 );
	}

	public final void scrollTo( float x, float y ) {
		view3.center.x = GameMath.clamp( 0, x, Math.max( 0, content.width - width ) );
		view3.center.y = GameMath.clamp( 0, y, maxScroll() );
		updateScrollbar();
	}

	public void onThumbMove( float mouseX ) {
	}

	public boolean onThumbPress( float mouseX, float mouseY ) {
		return false;
	}

	public void onThumbDrag( float mouseX ) {
	}

	// the pointer that pressed the thumb is released
	public void onThumbRelease( float mouseX ) {
	}

	// Keeps the pane's view matched to the pane's rectangle on screen.
	public final void updateView() {
		Node parent = this.parent;
		// Does nothing until the pane is attached and has a positive size.
		if ( parent == null || width <= 0 || height <= 0 ) return;
		View v = parent.getView();
		Point p = v.worldToScreen( posX, posY );
		int w = (int) width;
		int h = (int) height;
		// Returns early when screen position, size and zoom are unchanged, so the view is only
		// rewritten after a change.
		if ( p.x == lastX && p.y == lastY && w == lastWidth && h == lastHeight && v.zoom == lastScale ) return;
		lastX = p.x;
		lastY = p.y;
		lastWidth = w;
		lastHeight = h;
		lastScale = v.zoom;
		view3.screenX = lastX;
		view3.screenY = lastY;
		view3.zoom = lastScale;
		view3.viewWidth = w;
		view3.viewHeight = h;
	}

	public void onTap( float x, float y ) {
	}

	public class PointerController extends ScrollArea {
		public float pressX, pressY, lastX, lastY;
		public boolean dragged;
		public boolean onThumb;

		public PointerController() {
			super( 0, 0, 0, 0 );
			// move this area to the end of the shared scroll area list
			ArrayList list = ScrollArea.areas;
			synchronized ( list ) {
				list.remove( this );
				list.add( this );
			}
		}

		/**
		 * Converts a pointer position into content coordinates through the pane's view.
		 */
		public final PointF toLocal( PointerEvent event ) {
			final PointF mapped = event.current;
			return view3.screenToWorld( (int) mapped.x, (int) mapped.y );
		}

		@Override
		public final void onPress( PointerEvent event ) {
			PointF p = toLocal( event );
			dragged = false;
			pressX = lastX = event.current.x;
			pressY = lastY = event.current.y;
			onThumb = onThumbPress( p.x, p.y );
		}

		@Override
		public final void onThumbDrag( PointerEvent event ) {
			if ( !onThumb ) return;
			PointF p = toLocal( event );
			ScrollPane.this.onThumbDrag( p.x );
		}

		@Override
		public final void onDrag( PointerEvent event ) {
			View v = view3;
			if ( onThumb ) {
				onThumbMove( toLocal( event ).x );
				return;
			}
			if ( !dragged ) {
				// A drag begins only after the pointer moves more than 4 times the zoom in screen
				// pixels from the press; smaller moves can still end as a tap.
				float totalSlop = 4 * v.zoom;
				if ( Math.abs( event.current.x - pressX ) > totalSlop || Math.abs( event.current.y - pressY ) > totalSlop ) {
					dragged = true;
				} else {
					return;
				}
			}
			// Screen movement divided by zoom gives content units, and pointer motion is
			// subtracted, so moving the pointer up scrolls the content down.
			float x = ( lastX - event.current.x ) / v.zoom;
			float y = ( lastY - event.current.y ) / v.zoom;
			scrollTo( v.center.x + x, v.center.y + y );
			lastX = event.current.x;
			lastY = event.current.y;
		}

		@Override
		public final void onRelease( PointerEvent event ) {
			if ( onThumb ) {
				ScrollPane.this.onThumbRelease( toLocal( event ).x );
			}
			// A release counts as a tap only when the press was neither on the thumb nor turned
			// into a drag.
			if ( !onThumb && !dragged ) {
				PointF p = toLocal( event );
				ScrollPane.this.onTap( p.x, p.y );
			}
			onThumb = false;
			dragged = false;
		}

		@Override
		public final void onScroll( ScrollEvent event ) {
			// Each unit of wheel amount scrolls 14 content units.
			float y = event.amount * 14;
			scrollTo( view3.center.x + 0, view3.center.y + y );
		}
	}
}
