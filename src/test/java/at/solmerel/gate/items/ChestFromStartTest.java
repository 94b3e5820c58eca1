package at.solmerel.gate.items;

import static at.solmerel.gate.android.NewRunFromTitleTest.gl;
import static at.solmerel.gate.items.ItemsFromStartTest.ready;
import static at.solmerel.gate.items.ItemsFromStartTest.waitFor;
import static org.junit.Assert.assertSame;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.android.ModesJobTest;
import at.solmerel.gate.android.NewRunFromTitleTest;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.journal.Notes;
import at.solmerel.gate.levels.Level;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the start: a tapped chest beside the hero opens, its items left on its cell; a tapped locked door opens by its key. */
@RunWith(RobolectricTestRunner.class)
public class ChestFromStartTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	@Test
	public void tappedChestAndLockedDoorOpen() throws Exception {
		ItemsFromStartTest.start();
		Hero hero = Run.instance.hero;
		Level level = Run.instance.level;
		int h = ModesJobTest.besideFreeFloor(level), chest = -1;
		for (int d : Nav.neighbourOffsets) {
			if (ModesJobTest.freeFloor(level, h + d)) chest = h + d;
		}
		Transit.teleportTo(h, hero);
		waitFor(() -> ready());

		PotionOfHealing potion = new PotionOfHealing();
		Heap heap = level.drop(chest, potion);
		heap.type = Heap.Type.CHEST;
		gl.tapCell(chest);
		waitFor(() -> heap.type == Heap.Type.HEAP && ready());
		assertSame(potion, level.heaps.get(chest).peek());

		// a locked door beside the hero, its key in the notes
		int door = chest == h + 1 ? h - 1 : h + 1;
		Level.set(door, 17);
		Notes.records.add(new Notes.KeyRecord(new IronKey(Run.instance.depth)));
		gl.tapCell(door);
		waitFor(() -> level.map[door] == 15 && ready());
	}
}
