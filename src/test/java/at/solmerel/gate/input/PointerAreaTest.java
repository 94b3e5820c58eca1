/*
 * Checks how PointerArea turns queued pointer events into press, drag, release and click
 * callbacks. Each area made by area() logs its callbacks, under its name, into calls and is added
 * to one scene layer. PointerEvent only queues events, and they reach the areas when
 * InputHandler.flushEvents runs. A 100 by 100 view is set before each test; pointers, queued
 * events and the scene are cleared after.
 */
package at.solmerel.gate.input;

import static org.junit.Assert.assertEquals;

import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PointerAreaTest {

	/**
	 * The callbacks in the order they arrive, as "name kind".
	 */
	private final List<String> calls = new ArrayList<>();
	private final Layer scene = new Layer();

	private PointerArea area(String name, float x, float y, float w, float h) {
		PointerArea a = new PointerArea(x, y, w, h) {
			@Override
			public void onPress(PointerEvent e) { calls.add(name + " press"); }
			@Override
			public void onDrag(PointerEvent e) { calls.add(name + " drag"); }
			@Override
			public void onRelease(PointerEvent e) { calls.add(name + " release"); }
			@Override
			public void onClick(PointerEvent e) { calls.add(name + " click"); }
		};
		scene.add(a);
		return a;
	}

	@Before
	public void view() {
		View.current = new View(0, 0, 100, 100, 1);
	}

	@After
	public void clear() {
		InputHandler.releaseAllPointers();
		InputHandler.flushEvents();
		scene.detach();
	}

	@Test
	public void aTapIsAClickOnlyWhenReleasedOnTheAreaItPressed() {
		area("button", 10, 10, 20, 20);

		PointerEvent.press(15, 15, 0, 0);
		// A press and a release flushed together on the area give a press, a release and a click.
		PointerEvent.release(16, 16, 0);
		InputHandler.flushEvents();
		PointerEvent.press(15, 15, 0, 0);
		InputHandler.flushEvents();
		// A drag to 50,50, outside the area, still goes to the area that took the press. Releasing
		// there gives a release but no click.
		PointerEvent.drag(50, 50, 0);
		InputHandler.flushEvents();
		// nothing moved: no drag this frame
		InputHandler.flushEvents();
		PointerEvent.release(50, 50, 0);
		InputHandler.flushEvents();

		assertEquals(List.of("button press", "button release", "button click",
				"button press", "button drag", "button release"), calls);
	}

	@Test
	public void aNewerModalAreaStopsPressesBelowItAndHeldPointersAreIgnored() {
		PointerArea below = area("below", 0, 0, 100, 100);
		PointerArea modal = area("modal", 40, 40, 10, 10);
		// With block level 2, the newer area stops a press at 5,5, outside its own bounds, from
		// reaching the larger area below.
		modal.blockLevel = 2;

		PointerEvent.press(5, 5, 0, 0);
		PointerEvent.release(5, 5, 0);
		InputHandler.flushEvents();
		assertEquals(List.of(), calls);

		scene.removeNode(modal);
		PointerEvent.press(5, 5, 1, 0);
		InputHandler.flushEvents();
		// Pointer 1 is marked as ignored and the area is reset, so its later release reaches no
		// callback.
		below.ignoredPointers.addAll(below.pointers);
		below.reset();
		PointerEvent.release(5, 5, 1);
		InputHandler.flushEvents();
		assertEquals(List.of("below press"), calls);
	}
}
