package unnamed;

import at.solmerel.gate.Statistics;

import java.util.function.Supplier;

public final class StatisticsSupplier implements Supplier
{
  public final int index;
  public final Statistics statistics;

  public StatisticsSupplier(Statistics stats, int index)
  {
    this.index = index;
    this.statistics = stats;
  }

  @Override
  public final Object get()
  {
    switch (this.index)
    {
    case 0:
      return this.statistics.attackHistogram;
    case 1:
      return this.statistics.defenseHistogram;
    case 2:
      return this.statistics.floorLog;
    case 3:
      return this.statistics.discoveredKeys;
    case 4:
      return this.statistics.title;
    case 5:
      return this.statistics.runId;
    case 6:
      return this.statistics.gateTraits;
    case 7:
      return this.statistics.gateContract;
    case 8:
      return this.statistics.systemSkill;
    case 9:
      return this.statistics.survivor;
    default:
    }
    return this.statistics.trackedItems;
  }
}
