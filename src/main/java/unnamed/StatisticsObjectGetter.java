package unnamed;

import at.solmerel.gate.Statistics;

import java.util.function.Supplier;

/**
 * Reads one array, list or string of the run's statistics for its stored row; kind picks the
 * field.
 */
public final class StatisticsObjectGetter implements Supplier {
	public final Statistics statistics;
	public final int kind;

	public StatisticsObjectGetter(Statistics statistics, int kind) {
		this.statistics = statistics;
		this.kind = kind;
	}

	@Override
	public final Object get() {
		Statistics s = this.statistics;
		switch (this.kind) {
		case 0: return s.defenseHistogram;
		case 1: return s.attackHistogram;
		case 2: return s.discoveredKeys;
		case 3: return s.title;
		case 4: return s.runId;
		case 5: return s.gateTraits;
		case 6: return s.gateContract;
		case 7: return s.systemSkill;
		case 8: return s.survivor;
		case 9: return s.milestones;
		case 10: return s.floorLog;
		default: throw new IllegalArgumentException("kind " + this.kind);
		}
	}
}
