/*
 * Returns one boolean field of the held Statistics, read again on each call so later writes show;
 * unknown kinds throw IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.Statistics;

import java.util.function.BooleanSupplier;

/**
 * Reads one flag of the run's statistics for its stored row; kind picks the flag.
 */
public final class StatisticsBoolGetter implements BooleanSupplier {
	public final Statistics statistics;
	public final int kind;

	public StatisticsBoolGetter(Statistics statistics, int kind) {
		this.statistics = statistics;
		this.kind = kind;
	}

	@Override
	public final boolean getAsBoolean() {
		Statistics s = this.statistics;
		// These kind numbers are this class's own: kind 3 reads won here, while
		// StatisticsAccessor's kind 3 writes landmarkUnlocked.
		switch (this.kind) {
		case 0: return s.completedWithNoKilling;
		case 1: return s.qualifiedForBossRemainsBadge;
		case 2: return s.crystalObtained;
		case 3: return s.won;
		case 4: return s.landmarkUnlocked;
		case 5: return s.rankSurged;
		case 6: return s.kaelMet;
		case 7: return s.dreamShown;
		case 8: return s.qualifiedForNoKilling;
		default: throw new IllegalArgumentException("kind " + this.kind);
		}
	}
}
