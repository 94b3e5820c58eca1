package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/**
 * Int row. A missing key on load goes through reset, so the setter receives defaultValue.
 */
class RunStats$1 implements RunStats.Row {
   public final String key;
   public final IntSupplier valueSupplier;
   public final IntConsumer valueSetter;
   public final int defaultValue;

   public RunStats$1(String key, IntSupplier valueSupplier, IntConsumer valueSetter, int defaultValue) {
      this.key = key;
      this.valueSupplier = valueSupplier;
      this.valueSetter = valueSetter;
      this.defaultValue = defaultValue;
   }

   @Override
   public final void save(Bundle b) {
      // putAt takes the value first and the key second.
      b.putAt(this.valueSupplier.getAsInt(), this.key);
   }

   @Override
   public final void load(Bundle b) {
      if (b.containsKey(this.key)) {
         this.valueSetter.accept(b.getInt(this.key));
      } else {
         this.reset();
      }
   }

   @Override
   public final void reset() {
      this.valueSetter.accept(this.defaultValue);
   }
}
