package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import unnamed.RealtimeGetter;
import unnamed.RealtimeSetter;

/**
 * Stored under the fixed key "realtime".
 */
class RunStats$2 implements RunStats.Row {
   public final RealtimeGetter stats;
   public final RealtimeSetter realtimeSetter;

   public RunStats$2(RealtimeGetter stats, RealtimeSetter realtimeSetter) {
      this.stats = stats;
      this.realtimeSetter = realtimeSetter;
   }

   @Override
   public final void save(Bundle b) {
      b.putLong("realtime", this.stats.owner.realtime);
   }

   @Override
   public final void load(Bundle b) {
      if (b.containsKey("realtime")) {
         // Load writes the owner's field directly, while reset goes through the setter with 0.
         this.realtimeSetter.owner.realtime = b.data.getLong("realtime");
      } else {
         this.reset();
      }
   }

   @Override
   public final void reset() {
      this.realtimeSetter.accept(0L);
   }
}
