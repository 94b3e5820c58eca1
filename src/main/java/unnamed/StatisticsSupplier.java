/*
 * Exposes one field of a Statistics object, picked by index, either as an int through getAsInt or
 * as an object through get. One class thus stands in for many field accessors. Fields are read at
 * call time, so each call reflects the object's current values.
 */
package unnamed;

import at.solmerel.gate.Statistics;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

public final class StatisticsSupplier implements IntSupplier, Supplier {

    public final int index;
    public final Statistics statistics;

    /**
     * The index is not checked here; out-of-range values fall to the default field of each method.
     */
    public StatisticsSupplier(Statistics statistics, int index) {
        this.index = index;
        this.statistics = statistics;
    }

    @Override
    public int getAsInt() {
        Statistics statistics = this.statistics;
        // Indices 0 to 25 select distinct int fields; any other value, such as 26 or -1, returns
        // maxDepth.
        switch (index) {
            case 0:
                return statistics.attempts;
            case 1:
                return statistics.survivorFloor;
            case 2:
                return statistics.enemiesSlain;
            case 3:
                return statistics.abilityCasts;
            case 4:
                return statistics.chestsOpened;
            case 5:
                return statistics.deaths;
            case 6:
                return statistics.difficulty;
            case 7:
                return statistics.floorsCleared;
            case 8:
                return statistics.gatesPassed;
            case 9:
                return statistics.goldCollected;
            case 10:
                return statistics.totalScore;
            case 11:
                return statistics.rewardCount;
            case 12:
                return statistics.shieldCount;
            case 13:
                return statistics.streak;
            case 14:
                return statistics.trapCount;
            case 15:
                return statistics.failureCount;
            case 16:
                return statistics.lastFloor;
            case 17:
                return statistics.discoveryCount;
            case 18:
                return statistics.discoveryTotal;
            case 19:
                return statistics.bonusCount;
            case 20:
                return statistics.potionsUsed;
            case 21:
                return statistics.progScore;
            case 22:
                return statistics.survivorState;
            case 23:
                return statistics.selectedSlot;
            case 24:
                return statistics.spellsCast;
            case 25:
                return statistics.trapsTriggered;
            default:
                return statistics.maxDepth;
        }
    }

    @Override
    public final Object get() {
        // This numbering is separate from getAsInt's: index 5 gives deaths there but runId here.
        // Indices 0 to 9 select object fields; anything else returns trackedItems.
        switch (this.index) {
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
            // The empty default leaves the switch, reaching the trackedItems return below.
            default:
        }
        return this.statistics.trackedItems;
    }
}
