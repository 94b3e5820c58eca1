/*
 * Returns one int field of the held Statistics chosen by kind 0 to 26, read afresh on every call;
 * any other kind throws IllegalArgumentException naming it.
 */
package unnamed;

import at.solmerel.gate.Statistics;

import java.util.function.IntSupplier;

/**
 * Reads one int field of the run's statistics for its stored row; kind picks the field.
 */
public final class StatisticsIntGetter implements IntSupplier {
	public final Statistics statistics;
	public final int kind;

	public StatisticsIntGetter(Statistics statistics, int kind) {
		this.statistics = statistics;
		this.kind = kind;
	}

	@Override
	public final int getAsInt() {
		Statistics s = this.statistics;
		// The numbering is not shared with StatisticsIntSetter: kind 0 reads score here, but the
		// setter's kind 0 writes itemsCrafted, so reading and writing one field needs two
		// different kinds.
		switch (this.kind) {
		case 0: return s.score;
		case 1: return s.shadowsRaised;
		case 2: return s.marksEarned;
		case 3: return s.pointsEarned;
		case 4: return s.draughtsDrunk;
		case 5: return s.progScore;
		case 6: return s.tresScore;
		case 7: return s.maxDepth;
		case 8: return s.discoveryTotal;
		case 9: return s.enemiesSlain;
		case 10: return s.sensedFloor;
		case 11: return s.stalkerHp;
		case 12: return s.stalkerFloor;
		case 13: return s.kaelFloor;
		case 14: return s.survivorFloor;
		case 15: return s.survivorState;
		case 16: return s.aquaDrakes;
		case 17: return s.foodEaten;
		case 18: return s.totalScore;
		case 19: return s.strangeNumber;
		case 20: return s.upgradesUsed;
		case 21: return s.sneakAttacks;
		case 22: return s.thrownAttacks;
		case 23: return s.spawnersAlive;
		case 24: return s.feathersUsed;
		case 25: return s.minions;
		case 26: return s.itemsCrafted;
		default: throw new IllegalArgumentException("kind " + this.kind);
		}
	}
}
