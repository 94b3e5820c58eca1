/*
 * Checks that a StyledButton counts a click only when both press and release land inside it.
 * button() starts the game host, puts the button on the stage and updates it once. screen() maps
 * points of the button's view to screen pixels, so the pointer events hit the intended places.
 * tap() sends a press, then a release, flushing events after each. @After releases pointers and
 * detaches the button so neither carries into another test.
 */
package at.solmerel.gate.ui;

import static org.junit.Assert.assertEquals;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.InputHandler;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.scenes.GameHost;
import at.solmerel.gate.utils.Point;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyledButtonTest {

	private int clicks;
	private StyledButton button;

	@After
	public void clear() {
		InputHandler.releaseAllPointers();
		InputHandler.flushEvents();
		if (button != null) button.detach();
	}

	private StyledButton button() {
		GameHost.start();
		StyledButton b = new StyledButton(Chrome.Kind.RED_BUTTON, "") {
			@Override
			public void onClick() {
				// clicks is an instance field, so each test method starts counting from zero.
				clicks++;
			}
		};
		b.setBounds(10, 10, 50, 20);
		Game.currentStage.layer.addToFront(b);
		b.update();
		return b;
	}

	// a point of the button's view, in screen pixels
	private Point screen(float x, float y) {
		return button.getView().worldToScreen(x, y);
	}

	private void tap(Point down, Point up) {
		PointerEvent.press(down.x, down.y, 0, 0);
		InputHandler.flushEvents();
		PointerEvent.release(up.x, up.y, 0);
		InputHandler.flushEvents();
	}

	@Test
	public void clicksOnlyWhenPressedAndReleasedInside() {
		button = button();
		// (20, 20) and (30, 25) fall within the button, while (150, 150) lies well past it.
		Point inside = screen(20, 20), alsoInside = screen(30, 25), outside = screen(150, 150);

		tap(inside, alsoInside);
		assertEquals(1, clicks);

		tap(inside, outside);
		tap(outside, inside);
		// Neither tap that crosses the edge counts, so the total stays at the one inside-inside
		// click.
		assertEquals(1, clicks);
	}
}
