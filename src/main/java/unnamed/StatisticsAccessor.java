package unnamed;

import at.solmerel.gate.RunStats;
import at.solmerel.gate.Statistics;

/**
 * Writes one flag, or reads and writes one float, of the run's statistics for its stored row;
 * kind picks the field.
 */
public final class StatisticsAccessor implements RunStats.BoolSet, RunStats.FloatGet, RunStats.FloatSet {
	public final Statistics statistics;
	public final int kind;

	public StatisticsAccessor(Statistics statistics, int kind) {
		this.statistics = statistics;
		this.kind = kind;
	}

	@Override
	public final void set(boolean v) {
		Statistics s = this.statistics;
		switch (this.kind) {
		case 0: s.completedWithNoKilling = v; break;
		case 1: s.qualifiedForBossRemainsBadge = v; break;
		case 2: s.crystalObtained = v; break;
		case 3: s.landmarkUnlocked = v; break;
		case 4: s.rankSurged = v; break;
		case 5: s.won = v; break;
		case 6: s.kaelMet = v; break;
		case 7: s.dreamShown = v; break;
		case 12: s.qualifiedForNoKilling = v; break;
		default: throw new IllegalArgumentException("kind " + this.kind);
		}
	}

	@Override
	public final float get() {
		switch (this.kind) {
		case 8: return this.statistics.winMult;
		// the time of earlier floors; the live floor's time is added by getTotalTime
		case 10: return this.statistics.elapsedBase;
		default: throw new IllegalArgumentException("kind " + this.kind);
		}
	}

	@Override
	public final void set(float v) {
		switch (this.kind) {
		case 9: this.statistics.winMult = v; break;
		case 11: this.statistics.elapsedBase = v; break;
		default: throw new IllegalArgumentException("kind " + this.kind);
		}
	}
}
