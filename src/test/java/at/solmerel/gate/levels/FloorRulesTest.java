/*
 * Builds real floors through LevelFactory and checks their creatures, secrets, looks, boss
 * placement, transitions and mob scaling. floor(depth) starts a new run with its files in a
 * temporary folder and fixes the run seed. It then builds the floor inside a pushed seeded random
 * stream, shuffling the feature and hidden room queues first so the layout repeats. The after-hook
 * stops the actors and clears the pending scene and interlevel transition that the transition test
 * leaves set.
 */
package at.solmerel.gate.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.LevelFactory;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.utils.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a floor is built, stocked, drawn and left by. */
@RunWith(RobolectricTestRunner.class)
public class FloorRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void reset() {
		Actor.running = false;
		Game.pendingScene = null;
		Game.sceneChangeRequested = false;
		InterlevelScene.transition = null;
	}

	private Level floor(int depth) {
		NewRun.start(tmp.getRoot(), depth);
		// the floor's layout comes from the run's seed
		Run.instance.seed = 99L;
		// The stream is pushed before the shuffles so the room queues and the layout draw from one
		// seed; finally pops it even if building throws.
		Random.pushSeededStream(4321L);
		try {
			FeatureRoom.shuffleQueue();
			HiddenRoom.shuffleQueue();
			return LevelFactory.create();
		} finally {
			Random.popStream();
		}
	}

	@Test
	public void aFloorHoldsItsWorldsCreaturesOpenWaterAndHiddenSecrets() {
		Level level = floor(2);
		int creatures = 0;
		for (Mob m : level.mobs) {
			if (GateBiome.current().spawnList(2).contains(m.getClass())) creatures++;
		}
		// At least three mobs must have a class on the current biome's spawn list for depth 2.
		assertTrue(creatures >= 3);

		// water is open; hidden doors and traps are the secret cells, a found door opens
		int water = -1;
		// The scan stops at the first cell holding 13; if none exists, water stays -1 and the next
		// line fails on that index.
		for (int i = 0; i < level.length && water < 0; i++) if (level.map[i] == 13) water = i;
		assertTrue(level.passable[water] && level.water[water] && !level.secret[water]);
		// Each trap's cell is secret exactly when the trap is not visible.
		for (Trap t : level.traps.valueList()) assertEquals(!t.visible, level.secret[t.pos]);
		int door = -1;
		for (Room r : ((RegularLevel) level).rooms) {
			for (Room.Door d : r.getDoorList()) {
				if (d.type != Room.Door.Type.HIDDEN) continue;
				// door ends as the last hidden door met; each one is checked as secret and
				// impassable on the way.
				door = level.indexOf(d);
				assertTrue(level.secret[door] && !level.passable[door]);
			}
		}
		level.discover(door);
		// Discovering that door turns its tile to 15 and makes it passable.
		assertEquals(15, level.map[door]);
		assertTrue(level.passable[door]);
	}

	@Test
	public void aFloorIsDrawnWithItsChaptersTilesOverWater() {
		Level level = floor(1);
		assertEquals(Assets.Scenery.tilesChapter1Image, level.getSceneryAsset());
		assertEquals(Assets.Scenery.waterImage, level.getAmbientAsset());
		// The first chapter's two colors are fixed values.
		assertEquals(0x48763C, level.color1);
		assertEquals(0x59994A, level.color2);

		// Twice the biome length is the second world's boss depth, so a boss level built there
		// uses the chapter 2 tiles.
		Run.instance.depth = Gate.biomeLength() * 2;
		assertEquals(Assets.Scenery.tilesChapter2Image, new GateBossLevel().getSceneryAsset());
	}

	@Test
	public void eachWorldsFirstBossFloorHoldsItsBoss() {
		// One run is started, then its biome is switched for each world; a depth equal to
		// biomeLength() is the first boss floor.
		NewRun.start(tmp.getRoot(), 1);
		for (GateBiome biome : GateBiome.BIOMES_WITHOUT_NONE) {
			Run.instance.biome = biome;
			Run.instance.depth = Gate.biomeLength();
			Level level = LevelFactory.create();
			int bosses = 0;
			for (Mob m : level.mobs) if (m instanceof GateBoss) bosses++;
			// The biome name labels a failure, and exactly one GateBoss must be among the mobs.
			assertEquals(biome.name(), 1, bosses);
		}
	}

	@Test
	public void exitsLeadDownEntrancesUpAndALivingBossSealsItsFloor() {
		Level level = floor(2);
		Run.instance.level = level;
		Hero hero = Run.instance.hero;

		// The exit starts a DESCEND trip to 2 + 1 = 3 and queues InterlevelScene;
		// activateTransition returns true when a trip starts.
		assertTrue(level.activateTransition(hero, level.getTransition(LevelTransition.Type.REGULAR_EXIT)));
		assertEquals(InterlevelScene.Trip.DESCEND, InterlevelScene.trip);
		assertEquals(3, InterlevelScene.transition.destDepth);
		assertEquals(InterlevelScene.class, Game.pendingScene);

		// The entrance starts an ASCEND trip to 2 − 1 = 1.
		assertTrue(level.activateTransition(hero, level.getEntrance()));
		assertEquals(InterlevelScene.Trip.ASCEND, InterlevelScene.trip);
		assertEquals(1, InterlevelScene.transition.destDepth);

		// pendingScene is cleared so a refused exit shows as it staying null.
		Game.pendingScene = null;
		Run.instance.depth = Gate.biomeLength();
		Level boss = LevelFactory.create();
		Run.instance.level = boss;
		// With its boss still there, the boss floor's exit refuses: false, and no scene is queued.
		assertFalse(boss.activateTransition(hero, boss.getTransition(LevelTransition.Type.REGULAR_EXIT)));
		assertEquals(null, Game.pendingScene);
	}

	@Test
	public void aDoubleGateScalesItsMobsOnce() {
		NewRun.start(tmp.getRoot(), 3);
		// Both targets are computed from seed 7 so their random parts match; for example, a base
		// of 9 must become round(13.5) = 14.
		Random.pushSeededStream(7L);
		int base = new GateChapter1Level().computeMobTarget();
		Random.popStream();
		Random.pushSeededStream(7L);
		int doubled = new DoubleGateLevel().computeMobTarget();
		Random.popStream();
		assertEquals(Math.round(base * 1.5f), doubled);
	}

	@Test
	public void aFloorCellWithACreatureOnItIsNotFreeFloor() {
		RegularLevel level = (RegularLevel) floor(2);
		Mob mob = null;
		// The last mob standing on a tile-5 cell without a heap is taken, so only the mob decides
		// whether that cell is free.
		for (Mob m : level.mobs) if (level.map[m.pos] == 5 && level.heaps.get(m.pos) == null) mob = m;
		assertFalse(GateTrait.isFreeFloor(level, mob.pos));
		level.mobs.remove(mob);
		assertTrue(GateTrait.isFreeFloor(level, mob.pos));
	}
}
