/*
 * Shows a modal ring of option icons around the centre of the UI view. A title sits above the
 * ring, a hint below it, and a label in the middle names the option under the pointer. One pointer
 * area covering the whole view turns every press, move and release into an option index through
 * indexAt. select uses that index to place the highlight disc and label text. On release the menu
 * is dismissed and, if an option was hit, pick receives its index. holdTime runs from 0 at press,
 * grows in update and returns to -1 on release, deciding whether the pick counts as held.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.ControllerHandler;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;

public abstract class RadialMenu extends Dialog {

	/**
	 * Parallel tables indexed by sizeIndex: disc diameter, icon ring radius and label wrap width;
	 * sizeIndex is 1 when the full UI setting is positive.
	 */
	public static final int[] SIZES       = {140, 200};
	public static final int[] RADII       = {57,  80};
	public static final int[] TEXT_WIDTHS = {80,  100};

	public final String[]      options;
	public final int           sizeIndex;
	public final float         centerX, centerY;
	public final WrappedText   itemLabel;
	public final Sprite        highlight;
	/**
	 * -1 means no option is selected.
	 */
	public       int           selected   = -1;
	public final PointF        pointer    = new PointF();
	/**
	 * -1 means no press is in progress; otherwise it holds the frame time accumulated since the
	 * press.
	 */
	public       float         holdTime   = -1;

	public RadialMenu( String title, String hint, String[] options, Sprite[] icons ) {
		super( 0, 0, Chrome.getPanel( Chrome.Kind.BLANK ) );
		this.options = options;
		sizeIndex = GateSettings.effectiveFullUi() > 0 ? 1 : 0;
		border.drawable = false;

		final View ui = UiScene.uiView;
		setExtraSize( ui.viewWidth, ui.viewHeight );
		centerX = ui.viewWidth  / 2f;
		centerY = ui.viewHeight / 2f;
		dismissOnTouchOutside = true;

		add( new Swatch( ui.viewWidth, ui.viewHeight, 0x99000000 ) );

		final int size = SIZES[sizeIndex];
		Visual disc = Chrome.makeDisc( size, 0x15191BD7 );
		disc.posX = centerX - size / 2f;
		disc.posY = centerY - size / 2f;
		add( disc );

		highlight = Chrome.makeDisc( 32, 0x252B2DFF );
		highlight.drawable = false;
		add( highlight );

		final float radius = RADII[sizeIndex];
		final int n = icons.length;
		for ( int i = 0; i < n; i++ ) {
			// Icon i sits at angle i*2π/n clockwise from straight up; y subtracts the cosine
			// because screen y grows downward. Example with n=4 and radius 57: i=1 gives angle
			// π/2, so the icon is centred 57 to the right of the centre. indexAt and select divide
			// by options.length, so positions agree only when icons and options have the same
			// length.
			final double angle = i * 2 * Math.PI / n;
			final Visual icon = icons[i];
			icon.posX = (float) ( centerX + radius * Math.sin( angle ) ) - icon.getScaledWidth()  / 2f;
			icon.posY = (float) ( centerY - radius * Math.cos( angle ) ) - icon.getScaledHeight() / 2f;
			UiScene.align( icon );
			add( icon );
		}

		final WrappedText heading = UiScene.createText( 9, title );
		heading.setColor( 0xFFFF44 );
		// Places the heading 3 units above the disc's top edge.
		heading.setPosition( centerX - heading.width / 2f,
				centerY - size / 2f - heading.height - 3 );
		add( heading );

		itemLabel = UiScene.createText( 8, "" );
		itemLabel.setMaxWidth( TEXT_WIDTHS[sizeIndex] );
		itemLabel.setAlignment( 2 );
		add( itemLabel );

		final WrappedText hintLabel = UiScene.createText( 6, hint );
		hintLabel.setMaxWidth( TEXT_WIDTHS[sizeIndex] + 40 );
		hintLabel.setAlignment( 2 );
		hintLabel.setPosition( centerX - hintLabel.width / 2f,
				centerY + size / 2f + 3 );
		add( hintLabel );

		// The area spans the whole view, so presses off the ring still arrive here; indexAt
		// returns -1 for them.
		PointerArea area = new PointerArea( 0, 0, ui.viewWidth, ui.viewHeight ) {
			@Override
			public final void onPress( PointerEvent event )   {
				holdTime = 0;
				select( indexAt( RadialMenu.this, event ) );
			}
			@Override
			public final void onPointerMove( PointerEvent event ) { select( indexAt( RadialMenu.this, event ) ); }
			@Override
			public final void onRelease( PointerEvent event ) {
				// A pick counts as held for any non-primary button, or when the press lasted at
				// least Pressable.holdTime.
				final boolean held = event.button != 0 || holdTime >= Pressable.holdTime;
				holdTime = -1;
				final int index = indexAt( RadialMenu.this, event );
				if ( index >= 0 && index < options.length ) {
					// Both branches dismiss, so the menu closes whether or not an option was hit,
					// and pick runs only after dismissal.
					dismiss();
					pick( index, held );
				} else {
					dismiss();
				}
			}
		};
		area.priority = 2;
		area.view = UiScene.uiView;
		add( area );

		select( -1 );
	}

	// Called after the menu was dismissed with a chosen option; held marks a secondary or long press.
	protected abstract void pick( int index, boolean held );

	/**
	 * Maps the pointer into UI coordinates and measures its offset from the centre. Within 6 units
	 * of the centre or beyond 1.6 times the ring radius (91.2 for the small size) it returns -1.
	 * atan2(dx, -dy) gives the clockwise angle from up, the same convention as the icon layout,
	 * and rounding picks the nearest slot. Example with n=4: a point straight right gives π/2,
	 * 0.25*4 = 1, index 1. At 350°, 0.972*4 rounds to 4, and % n folds it back to 0.
	 */
	public static int indexAt( RadialMenu menu, PointerEvent event ) {
		final View ui = UiScene.uiView;
		final PointF mapped = event.current;
		final PointF point = ui.screenToWorld( (int) mapped.x, (int) mapped.y );
		final float dx = point.x - menu.centerX;
		final float dy = point.y - menu.centerY;
		final float radius = RADII[menu.sizeIndex] * 1.6f;
		final float dist = (float) Math.sqrt( dx * dx + dy * dy );
		if ( dist < 6 || dist > radius ) return -1;
		double angle = Math.atan2( dx, -dy );
		if ( angle < 0 ) angle += 2 * Math.PI;
		final int n = menu.options.length;
		return (int) Math.round( angle / ( 2 * Math.PI ) * n ) % n;
	}

	/**
	 * A negative index clears the label and hides the highlight. Otherwise the option text is
	 * centred in the ring and the 32-unit highlight disc, shifted by its half size of 16, is
	 * placed on that option's slot.
	 */
	public final void select( int index ) {
		selected = index;
		final WrappedText label = itemLabel;
		final Sprite hl = highlight;
		if ( index < 0 ) {
			label.setText( "" );
			hl.drawable = false;
			return;
		}
		label.setText( options[index] );
		label.setPosition( centerX - label.width / 2f,
				centerY - label.height / 2f );

		final double angle = index * 2 * Math.PI / options.length;
		final float radius = RADII[sizeIndex];
		hl.posX = (float) ( centerX + radius * Math.sin( angle ) ) - 16f;
		hl.posY = (float) ( centerY - radius * Math.cos( angle ) ) - 16f;
		UiScene.align( hl );
		hl.drawable = true;
	}

	@Override
	public final void onCancel() {
		dismiss();
	}

	@Override
	public final void update() {
		super.update();
		// holdTime advances only while a press is in progress.
		if ( holdTime >= 0 ) holdTime += Game.frameDelta;
		int before = selected;
		final PointF stick = ControllerHandler.rightStick;
		float sx = stick.x;
		float sy = stick.y;
		// stick magnitude, currently unused
		Math.sqrt( sy * sy + sx * sx );
		// Reapplies the current selection when an option is selected but the highlight is not
		// drawn.
		if ( before != selected || ( before >= 0 && !highlight.drawable ) ) {
			select( before );
		}
	}
}
