package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import unnamed.BundleCallback;
import unnamed.RealtimeGetter;
import unnamed.RealtimeSetter;
import unnamed.StatisticsReset;

/**
 * Registry of rows that each save, load and reset one statistic through the getter and setter they
 * are given.
 */
public final class RunStats {
   /**
    * Rows are kept in the order they are added.
    */
   public final ArrayList<RunStats.Row> rows = new ArrayList<>();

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

   /** Float row under its own key; see RunStats$3. */
   public static final class FloatRow extends RunStats$3 {
      public FloatRow(String key, RunStats.FloatGet valueGetter, RunStats.FloatSet valueSetter, float defaultValue) {
         super(key, valueGetter, valueSetter, defaultValue);
      }
   }

   /** String row whose default comes from a supplier; see RunStats$5. */
   public static final class PinnedStringRow extends RunStats$5 {
      public PinnedStringRow(String key, Supplier valueSupplier, Consumer valueSetter, Supplier defaultSupplier) {
         super(key, valueSupplier, valueSetter, defaultSupplier);
      }
   }

   /** Int array row of five entries; see RunStats$7. */
   public static final class IntListRow extends RunStats$7 {
      public IntListRow(String key, Supplier valueSupplier, Consumer valueSetter) {
         super(key, valueSupplier, valueSetter);
      }
   }

   /** Row whose save, load and reset all go to callbacks; see RunStats$9. */
   public static final class MultiRow extends RunStats$9 {
      public MultiRow(BundleCallback saver, BundleCallback loader, StatisticsReset resetAction) {
         super(saver, loader, resetAction);
      }
   }

   /** The "realtime" row; see RunStats$2. */
   public static final class SerializableRow extends RunStats$2 {
      public SerializableRow(RealtimeGetter getter, RealtimeSetter setter) {
         super(getter, setter);
      }
   }

   /** Row that is only reset; see RunStats$8. */
   public static final class GetOnlyRow extends RunStats$8 {
      public GetOnlyRow(StatisticsReset action) {
         super(action);
      }
   }
}
