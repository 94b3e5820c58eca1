package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * List row. The list must hold Strings, or toArray throws ArrayStoreException.
 */
class RunStats$6 implements RunStats.Row {
   public final String key;
   public final Supplier valueSupplier;
   public final Consumer valueSetter;

   public RunStats$6(String key, Supplier valueSupplier, Consumer valueSetter) {
      this.key = key;
      this.valueSupplier = valueSupplier;
      this.valueSetter = valueSetter;
   }

   @Override
   public final void save(Bundle b) {
      ArrayList list = (ArrayList)this.valueSupplier.get();
      String[] arr = (String[])list.toArray(new String[0]);
      b.putStrings(this.key, arr);
   }

   @Override
   public final void load(Bundle b) {
      // Load has no containsKey check. Each load and reset hands the setter a new list.
      ArrayList list = new ArrayList();
      Collections.addAll(list, b.getStrings(this.key));
      this.valueSetter.accept(list);
   }

   @Override
   public final void reset() {
      ArrayList list = new ArrayList();
      this.valueSetter.accept(list);
   }
}
