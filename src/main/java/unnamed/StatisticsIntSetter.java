/*
 * Assigns the given int to one field of the held Statistics chosen by kind 0 to 26; any other kind
 * throws IllegalArgumentException and writes nothing.
 */
package unnamed;

import at.solmerel.gate.Statistics;

import java.util.function.IntConsumer;

/**
 * Writes one int field of the run's statistics from its stored row; kind picks the field.
 */
public final class StatisticsIntSetter implements IntConsumer {
	public final Statistics statistics;
	public final int kind;

	public StatisticsIntSetter(Statistics statistics, int kind) {
		this.statistics = statistics;
		this.kind = kind;
	}

	@Override
	public final void accept(int v) {
		Statistics s = this.statistics;
		// Kinds map to fields differently from StatisticsIntGetter: to read and write score use
		// getter kind 0 and setter kind 4, and for enemiesSlain getter kind 9 and setter kind 14.
		switch (this.kind) {
		case 0: s.itemsCrafted = v; break;
		case 1: s.shadowsRaised = v; break;
		case 2: s.marksEarned = v; break;
		case 3: s.pointsEarned = v; break;
		case 4: s.score = v; break;
		case 5: s.draughtsDrunk = v; break;
		case 6: s.progScore = v; break;
		case 7: s.tresScore = v; break;
		case 8: s.discoveryTotal = v; break;
		case 9: s.maxDepth = v; break;
		case 10: s.sensedFloor = v; break;
		case 11: s.stalkerHp = v; break;
		case 12: s.stalkerFloor = v; break;
		case 13: s.kaelFloor = v; break;
		case 14: s.enemiesSlain = v; break;
		case 15: s.survivorFloor = v; break;
		case 16: s.survivorState = v; break;
		case 17: s.totalScore = v; break;
		case 18: s.aquaDrakes = v; break;
		case 19: s.strangeNumber = v; break;
		case 20: s.foodEaten = v; break;
		case 21: s.upgradesUsed = v; break;
		case 22: s.sneakAttacks = v; break;
		case 23: s.thrownAttacks = v; break;
		case 24: s.spawnersAlive = v; break;
		case 25: s.minions = v; break;
		case 26: s.feathersUsed = v; break;
		default: throw new IllegalArgumentException("kind " + this.kind);
		}
	}
}
