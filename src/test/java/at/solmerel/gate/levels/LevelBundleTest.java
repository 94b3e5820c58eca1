/*
 * Stores a created first-chapter floor, with one added wraith and one gold drop, in a Bundle,
 * reads it back and checks that its class, width, map, mobs, heap, entrance and exit all match.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.common.Wraith;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.persistence.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LevelBundleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void levelComesBackWithMapMobsAndHeaps() {
		NewRun.start(tmp.getRoot(), 2);
		Level level = new GateChapter1Level();
		level.create();

		// Both searches must find a cell, a non-negative index, before anything is placed.
		int mobCell = level.randomRespawnCell(null);
		int dropCell = level.randomDropCell(null);
		assertTrue(mobCell >= 0 && dropCell >= 0);
		Mob mob = new Wraith();
		mob.placeAt(mobCell);
		// The wraith is placed on its cell and added to the mobs so it is stored along with the
		// level.
		level.mobs.add(mob);
		// a drop may roll off its cell (onto a free neighbour): the heap's own cell counts
		int heapCell = level.drop(dropCell, new Gold()).pos;
		int mobs = level.mobs.size();

		Bundle bundle = new Bundle();
		bundle.putBundlable("level", level);
		// The class check below shows the restored object is a GateChapter1Level again.
		Level back = (Level) bundle.getBundlable("level");

		assertEquals(GateChapter1Level.class, back.getClass());
		assertEquals(level.width, back.width);
		assertArrayEquals(level.map, back.map);
		assertEquals(mobs, back.mobs.size());
		assertNotNull(back.mobs.mobAt(mobCell));
		assertNotNull(back.heaps.get(heapCell));
		assertEquals(level.entrance(), back.entrance());
		assertEquals(level.exit(), back.exit());
	}
}
