package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Int array row fixed at five entries.
 */
class RunStats$7 implements RunStats.Row {
   public final String key;
   public final Supplier valueSupplier;
   public final Consumer valueSetter;

   public RunStats$7(String key, Supplier valueSupplier, Consumer valueSetter) {
      this.key = key;
      this.valueSupplier = valueSupplier;
      this.valueSetter = valueSetter;
   }

   @Override
   public final void save(Bundle b) {
      int[] arr = (int[])this.valueSupplier.get();
      b.putInts(this.key, arr);
   }

   @Override
   public final void load(Bundle b) {
      int[] arr = b.getInts(this.key);
      // Shorter arrays are padded with zeros and longer ones cut to five; e.g. [3, 1] loads as [3,
      // 1, 0, 0, 0].
      arr = Arrays.copyOf(arr, 5);
      this.valueSetter.accept(arr);
   }

   @Override
   public final void reset() {
      int[] arr = new int[5];
      this.valueSetter.accept(arr);
   }
}
