package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import unnamed.BundleCallback;
import unnamed.StatisticsReset;

/**
 * All three operations go to callbacks, which choose their own keys.
 */
class RunStats$9 implements RunStats.Row {
   public final BundleCallback saver;
   public final BundleCallback loader;
   public final StatisticsReset resetAction;

   public RunStats$9(BundleCallback saver, BundleCallback loader, StatisticsReset resetAction) {
      this.saver = saver;
      this.loader = loader;
      this.resetAction = resetAction;
   }

   @Override
   public final void save(Bundle b) {
      this.saver.accept(b);
   }

   @Override
   public final void load(Bundle b) {
      this.loader.accept(b);
   }

   @Override
   public final void reset() {
      this.resetAction.run();
   }
}
