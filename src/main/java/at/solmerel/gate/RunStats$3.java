package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

/**
 * Float row. A missing key on load resets to defaultValue instead of leaving the old value.
 */
class RunStats$3 implements RunStats.Row {
   public final String key;
   public final RunStats.FloatGet valueGetter;
   public final RunStats.FloatSet valueSetter;
   public final float defaultValue;

   public RunStats$3(String key, RunStats.FloatGet valueGetter, RunStats.FloatSet valueSetter, float defaultValue) {
      this.key = key;
      this.valueGetter = valueGetter;
      this.valueSetter = valueSetter;
      this.defaultValue = defaultValue;
   }

   @Override
   public final void save(Bundle b) {
      float f = this.valueGetter.get();
      b.putFloat(this.key, f);
   }

   @Override
   public final void load(Bundle b) {
      if (b.containsKey(this.key)) {
         this.valueSetter.set(b.getFloat(this.key));
      } else {
         this.reset();
      }
   }

   @Override
   public final void reset() {
      this.valueSetter.set(this.defaultValue);
   }
}
