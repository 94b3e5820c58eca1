package at.solmerel.gate.ui;

import static org.junit.Assert.assertEquals;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.input.InputHandler;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.View;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyledButtonTest {

	private final Layer scene = new Layer();
	private int clicks;

	@BeforeClass
	public static void natives() {
		GdxNativesLoader.load();
	}

	@Before
	public void view() {
		View.current = new View(0, 0, 200, 200, 1);
	}

	@After
	public void clear() {
		InputHandler.releaseAllPointers();
		InputHandler.flushEvents();
		scene.detach();
	}

	private StyledButton button() {
		StyledButton b = new StyledButton(Chrome.Kind.RED_BUTTON, "") {
			@Override
			public void onClick() {
				clicks++;
			}
		};
		b.setBounds(10, 10, 50, 20);
		scene.add(b);
		scene.update();
		return b;
	}

	private void tap(float downX, float downY, float upX, float upY) {
		PointerEvent.press(downX, downY, 0, 0);
		InputHandler.flushEvents();
		PointerEvent.release(upX, upY, 0);
		InputHandler.flushEvents();
	}

	@Test
	public void clicksOnlyWhenPressedAndReleasedInside() {
		button();
		tap(20, 20, 30, 25);
		assertEquals(1, clicks);

		tap(20, 20, 150, 150);
		tap(150, 150, 20, 20);
		assertEquals(1, clicks);
	}
}
