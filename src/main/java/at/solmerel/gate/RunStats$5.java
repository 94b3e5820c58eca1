package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * String row. Supplier values are cast to String, so any other type throws ClassCastException.
 */
class RunStats$5 implements RunStats.Row {
   public final String key;
   public final Supplier valueSupplier;
   public final Consumer valueSetter;
   public final Supplier defaultSupplier;

   public RunStats$5(String key, Supplier valueSupplier, Consumer valueSetter, Supplier defaultSupplier) {
      this.key = key;
      this.valueSupplier = valueSupplier;
      this.valueSetter = valueSetter;
      this.defaultSupplier = defaultSupplier;
   }

   @Override
   public final void save(Bundle b) {
      String s = (String)this.valueSupplier.get();
      b.putString(this.key, s);
   }

   @Override
   public final void load(Bundle b) {
      if (b.containsKey(this.key)) {
         this.valueSetter.accept(b.getString(this.key));
      } else {
         this.reset();
      }
   }

   @Override
   public final void reset() {
      // The default is fetched from the supplier on every reset, so it can differ between resets.
      String s = (String)this.defaultSupplier.get();
      this.valueSetter.accept(s);
   }
}
