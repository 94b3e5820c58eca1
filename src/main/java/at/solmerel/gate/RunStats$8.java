package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import unnamed.StatisticsReset;

/**
 * Nothing is saved or loaded. Only reset has an effect.
 */
class RunStats$8 implements RunStats.Row {
   public final StatisticsReset action;

   public RunStats$8(StatisticsReset action) {
      this.action = action;
   }

   @Override
   public final void save(Bundle b) {
   }

   @Override
   public final void load(Bundle b) {
   }

   @Override
   public final void reset() {
      this.action.run();
   }
}
