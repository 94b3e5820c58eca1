/*
 * Builds floors from a seed and checks that entrance and exit are joined, that one seed repeats
 * its map, and that the factory picks the floor kind by depth. buildFirstWorldFloor starts a new
 * depth-2 run, sets the run seed, and builds a GateChapter1Level inside a pushed random stream of
 * the same seed. It shuffles the room queues inside that stream and pops it in finally, so
 * unseeded draws after it stay unseeded.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Gate;
import at.solmerel.gate.LevelFactory;
import at.solmerel.gate.Run;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;
import at.solmerel.gate.utils.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LevelGenerationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A floor of the first world, built and stocked, drawn from the seed. */
	private Level buildFirstWorldFloor(long seed) {
		NewRun.start(tmp.getRoot(), 2);
		Run.instance.seed = seed;
		Random.pushSeededStream(seed);
		try {
			FeatureRoom.shuffleQueue();
			HiddenRoom.shuffleQueue();
			Level level = new GateChapter1Level();
			level.create();
			return level;
		} finally {
			Random.popStream();
		}
	}

	@Test
	public void floorOfFirstWorldJoinsEntranceAndExit() {
		Level level = buildFirstWorldFloor(1234L);
		int entrance = level.entrance();
		int exit = level.exit();
		assertTrue(entrance >= 0);
		assertTrue(exit >= 0);
		// The entrance and exit must be two distinct cells.
		assertTrue(entrance != exit);
		// the floor's own route rules: doors, water and floor pass, walls and chests don't
		assertTrue(ExitRoute.floodReachable(level, entrance, level.featureCells())[exit]);
	}

	@Test
	public void sameSeedGivesSameMap() {
		// Each build restarts the run and the stream, so equal maps show that nothing carries over
		// from one build to the next.
		Level a = buildFirstWorldFloor(99L);
		Level b = buildFirstWorldFloor(99L);
		assertEquals(a.width, b.width);
		assertArrayEquals(a.map, b.map);
	}

	@Test
	public void factoryBuildsEveryKindOfFloorByDepth() {
		NewRun.start(tmp.getRoot(), 1);
		int k = Gate.biomeLength();
		// The crystal check comes first, so maxFloor()+1 is the crystal floor even when it divides
		// by k; for example, with k = 5, depths 5 and 10 are boss floors.
		for (int depth = 1; depth <= Gate.maxFloor() + 1; depth++) {
			Run.instance.depth = depth;
			Level level = LevelFactory.create();
			if (depth == Gate.maxFloor() + 1) {
				assertEquals(GateCrystalLevel.class, level.getClass());
			} else if (depth % k == 0) {
				assertEquals(GateBossLevel.class, level.getClass());
				assertTrue(level.exit() >= 0);
			} else {
				assertTrue(level instanceof GateChapterLevel);
				assertTrue(level.exit() >= 0);
			}
			assertTrue(level.entrance() >= 0);
			// On every kind the map holds exactly width × height cells.
			assertEquals(level.width * level.height, level.map.length);
		}
	}
}
