package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import java.util.function.BooleanSupplier;

/**
 * Boolean row. A present key is read with has(), and a missing key resets to false.
 */
class RunStats$4 implements RunStats.Row {
   public final String key;
   public final BooleanSupplier valueSupplier;
   public final RunStats.BoolSet valueSetter;

   public RunStats$4(String key, BooleanSupplier valueSupplier, RunStats.BoolSet valueSetter) {
      this.key = key;
      this.valueSupplier = valueSupplier;
      this.valueSetter = valueSetter;
   }

   @Override
   public final void save(Bundle b) {
      boolean v = this.valueSupplier.getAsBoolean();
      b.data.putBoolean(this.key, v);
   }

   @Override
   public final void load(Bundle b) {
      if (b.containsKey(this.key)) {
         this.valueSetter.set(b.has(this.key));
      } else {
         this.reset();
      }
   }

   @Override
   public final void reset() {
      // false is the only default, so there is no defaultValue field.
      this.valueSetter.set(false);
   }
}
