package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * Registry of rows that each save, load and reset one statistic through the getter and setter they
 * are given.
 */
public final class RunStats {
   /**
    * Rows are kept in the order they are added.
    */
   public final ArrayList rows = new ArrayList();

   /**
    * On load, a missing key falls back to defaultValue.
    */
   public final void addIntRow(final String key, final IntSupplier valueSupplier, final IntConsumer valueSetter, final int defaultValue) {
      RunStats.Row row = new RunStats$1(key, valueSupplier, valueSetter, defaultValue);
      this.rows.add(row);
   }

   public final void addBoolRow(final String key, final BooleanSupplier valueSupplier, final RunStats.BoolSet valueSetter) {
      RunStats.Row row = new RunStats$4(key, valueSupplier, valueSetter);
      this.rows.add(row);
   }

   /**
    * Loading this row does not check whether the key exists.
    */
   public final void addStringListRow(final String key, final Supplier valueSupplier, final Consumer valueSetter) {
      RunStats.Row row = new RunStats$6(key, valueSupplier, valueSetter);
      this.rows.add(row);
   }

   public interface Row {
      void save(Bundle bundle);

      void load(Bundle bundle);

      void reset();
   }

   public interface BoolSet {
      void set(boolean value);
   }

   public interface FloatGet {
      float get();
   }

   public interface FloatSet {
      void set(float value);
   }
}
