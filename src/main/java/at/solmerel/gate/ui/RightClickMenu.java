/*
 * Pops up a menu of an item's actions for the hero near the last pointer position, with the item's
 * default action moved to the top. Buttons stack every 15 units in one column as wide as the
 * widest label, at least 40. The dialog is sized to fit them and kept inside the UI view. A click
 * dismisses the menu and then runs the action, and the menu also closes once the pointer leaves
 * it.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.GameMath;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.PointF;

import java.util.ArrayList;
import java.util.List;

public class RightClickMenu extends Dialog {

	public RightClickMenu( Item item, Hero hero ) {
		super( 0, 0, Chrome.getPanel( Chrome.Kind.TOAST ) );
		border.drawable = false;

		List<String> actions = new ArrayList<>( item.actions( hero ) );
		final String primary = item.defaultAction();
		// remove returns false when the default action is not offered, so it is moved to the front
		// only if it is already in the list.
		if ( primary != null && actions.remove( primary ) ) {
			actions.add( 0, primary );
		}

		List<StyledButton> buttons = new ArrayList<>();
		float buttonWidth = 40;
		for ( String action : actions ) {
			final StyledButton button = new StyledButton( Chrome.Kind.GRAY_BUTTON_TR, item.actionName( hero, action ), 6 ) {
				@Override
				public final void onClick() {
					RightClickMenu.this.dismiss();
					item.execute( hero, action );
				}
			};
			buttons.add( button );
			// Adds 4 units of padding to the widest label's required width, with 40 as the
			// minimum.
			buttonWidth = Math.max( buttonWidth, button.reqWidth() + 4 );
		}

		float y = 2;
		for ( StyledButton button : buttons ) {
			button.setBounds( 2, y, buttonWidth, 14 );
			add( button );
			y += 15;
		}
		// After the loop y is 2 + 15 per button; subtracting 1 drops the gap after the last one.
		// Example: three buttons give 47, minus 1 is 46, so the height is 48.
		y -= 1;

		setExtraSize( (int) Math.ceil( buttonWidth + 4 ), (int) Math.ceil( y + 2 ) );

		final PointF anchor = new PointF( PointerEvent.lastPosition );
		final PointF point = UiScene.uiView.screenToWorld( (int) anchor.x, (int) anchor.y );
		// Opens 4 units up and left of the pointer, clamped between 0 and a limit that keeps a
		// 2-unit margin. Example: view width 200, menu width 60 and pointer x 190 give 138.
		final float x = GameMath.clamp( 0, point.x - 4, UiScene.uiView.viewWidth - extraWidth - 2 );
		final float moreY = GameMath.clamp( 0, point.y - 4, UiScene.uiView.viewHeight - extraHeight - 2 );
		anchorPoint = new Point( (int) x, (int) moreY );
		layoutFrame();

		dismissOnTouchOutside = true;
	}

	@Override
	public final void update() {
		super.update();
		// close once the pointer leaves the menu
		final PointF mapped = new PointF( PointerEvent.lastPosition );
		// The pointer position is read every frame, so the menu closes as soon as the pointer is
		// outside the dialog's view.
		if ( !view.contains( (int) mapped.x, (int) mapped.y ) ) {
			dismiss();
		}
	}
}
