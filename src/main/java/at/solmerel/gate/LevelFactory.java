package at.solmerel.gate;

import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.levels.BreakthroughLevel;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.levels.DoubleGateLevel;
import at.solmerel.gate.levels.GateBossLevel;
import at.solmerel.gate.levels.GateChapter1Level;
import at.solmerel.gate.levels.GateChapter2Level;
import at.solmerel.gate.levels.GateChapter3Level;
import at.solmerel.gate.levels.GateChapter4Level;
import at.solmerel.gate.levels.GateChapter5Level;
import at.solmerel.gate.levels.GateCrystalLevel;
import at.solmerel.gate.levels.GateExitLevel;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.SecretRealmLevel;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

/** Picks and builds the level for the run's current depth and branch, and derives per-floor seeds. */
public final class LevelFactory {
	
	private LevelFactory() {}

	public static Level create () {
		
		Run run = Run.instance;
		Bundle trapPins = null;
		// drop the previous floor before building the next
		run.level = null;

		// the floor's turns stay in the run's time when its clock starts over
		run.statistics.elapsedBase += Turns.time;
		// Actors are cleared before the new floor is chosen and built.
		Actor.resetAll();
		
		int k = Gate.biomeLength();
		int depth = Run.instance.depth;
		int branch = Run.instance.branch;
		Level level;
		
		switch (branch) {

		case 2: level = new DoubleGateLevel(); break;
		case 3: level = new SecretRealmLevel(); break;
		case 7: level = new GateExitLevel(); break;
		case 8: level = new BreakthroughLevel(); break;

		case 0:
			// boss floors every k floors up to the last one, the crystal floor right after it
			if (DeveloperRoom.isActive())  { level = new DeveloperRoom();  break; }
			int maxFloor = Gate.maxFloor();
			if (depth == maxFloor + 1) { level = new GateCrystalLevel(); break; }
			// With k = 5 and maxFloor 25: bosses at 5..25, crystal at 26, chapter 1 at 1..4,
			// chapter 2 at 6..9. Depth 0 throws.
			if (depth > 0 && depth % k == 0 && depth <= maxFloor)        { level = new GateBossLevel(); break; }
			if (depth > 0 && depth < k)   { level = new GateChapter1Level(); break; }
			if (depth > k && depth < k * 2){ level = new GateChapter2Level(); break; }
			if (depth > k * 2 && depth < k * 3){ level = new GateChapter3Level(); break; }
			if (depth > k * 3 && depth < k * 4){ level = new GateChapter4Level(); break; }
			if (depth > k * 4 && depth < k * 5){ level = new GateChapter5Level(); break; }
			throw new IllegalStateException("no level for depth " + depth + " in branch " + branch);
		default:
			throw new IllegalStateException("no level for depth " + depth + " in branch " + branch);
		}

		Run current = Run.instance;
		depth = current.depth;
		branch = current.branch;
		// Branch 2 depth 7 gives 2007; keys stay distinct while depth is below 1000. Each key is
		// added once.
		int floorKey = branch * 1000 + depth;
		if (!current.generatedLevels.contains(floorKey)) {
			Run.instance.generatedLevels.add(Integer.valueOf(floorKey));
		}
		Statistics statistics = Run.instance.statistics;
		// hardMode copies rankUnlocked before the build; rankUnlocked is only updated after the
		// build.
		if (depth > statistics.maxDepth && branch == 0){
			statistics.maxDepth = depth;
			statistics.hardMode = statistics.rankUnlocked; 	
		}
		statistics.soundEnabled = false;
		// outside the main branch the special room queues are saved before the build and restored after
		if (branch != 0) {
			trapPins = new Bundle();
			FeatureRoom.storeQueue(trapPins);
			HiddenRoom.storeQueue(trapPins);
		}
		// end and the queue restores run in finally, so they happen even if build throws.
		// the floor is built from its own layout seed, so the same run seed gives the same floor
		Random.pushGenerator(seedFor(depth, branch));
		Run.instance.lootDeck.begin(branch == 0);
		try {
			level.create();
		} finally {
			Run.instance.lootDeck.end();
			if (trapPins != null) {
				FeatureRoom.restoreQueue(trapPins);
				HiddenRoom.restoreQueue(trapPins);
			}
			Random.popGenerator();
		}
		
		if (branch == 0) { 
			Run.instance.statistics.rankUnlocked = !Gate.isCurrentCheckpoint();
		} 

		return level;
	}

	/** The layout seed of a floor: the run's seeded stream, advanced by the floor's position. */
	public static long seedFor(int depth, int branch) {
		// Branch 1 depth 4 skips 34 draws and returns the 35th. Positions stay distinct only while
		// depth is below 30.
		int skip = branch * 30 + depth;
		// All draws come from the pushed stream, which is popped before returning.
		Random.pushSeededStream(Run.instance.seed);
		for (int i = 0; i < skip; i++) Random.nextLong();
		long seed = Random.nextLong();
		Random.popStream();
		return seed;
	}

}
