/*
 * Runnable that resets part of a Statistics object by mode: mode 0 replaces the level map with a
 * new empty sparse array, and any other mode sets best score and best streak to zero and restores
 * the speed and damage factors to 1.
 */
package unnamed;

import at.solmerel.gate.Statistics;
import at.solmerel.gate.utils.SparseArray;

public final class StatisticsReset implements Runnable {
  /** Operating mode for this instance. */
  public final int mode;
  /** Owning gameplay state. */
  public final Statistics statistics;

  @Override
  public final void run() {
    switch (mode) {
    case 0: {
      this.statistics.levelMap = new SparseArray<>();

      break;
    }
    default: {
      this.statistics.bestScore = 0;
      this.statistics.bestStreak = 0;
      this.statistics.speedFactor = 1.0F;
      this.statistics.damageFactor = 1.0F;

      break;
    }
    }
  }

  public StatisticsReset(Statistics statistics, int mode) {
    this.mode = mode;
    this.statistics = statistics;
  }
}
