package at.solmerel.gate.items;

import static at.solmerel.gate.android.NewRunFromTitleTest.gl;
import static at.solmerel.gate.items.ItemsFromStartTest.ready;
import static at.solmerel.gate.items.ItemsFromStartTest.waitFor;
import static org.junit.Assert.assertSame;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.android.ModesJobTest;
import at.solmerel.gate.android.NewRunFromTitleTest;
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
		// a plain floor cell with two more beside it: one for the chest, one for the door
		int h = -1, chest = -1, door = -1;
		for (int c = 0; c < level.length && door < 0; c++) {
			if (!ModesJobTest.freeFloor(level, h = c)) continue;
			chest = door = -1;
			for (int d : new int[]{1, -1, level.width, -level.width}) {
				if (!ModesJobTest.freeFloor(level, c + d)) continue;
				if (chest < 0) chest = c + d;
				else if (door < 0) door = c + d;
			}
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
		Level.set(door, 17);
		Notes.records.add(new Notes.KeyRecord(new IronKey(Run.instance.depth)));
		gl.tapCell(door);
		int locked = door;
		waitFor(() -> level.map[locked] == 15 && ready());
	}
}
