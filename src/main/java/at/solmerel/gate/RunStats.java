/*
 * Registers save, load and reset handlers for values that live elsewhere. Each row reaches its
 * value only through the getter and setter lambdas it was built with, so the rows hold no data
 * themselves. The rows list keeps them in registration order. On load, the int, bool, float,
 * pinned string and realtime rows fall back to their own reset when the bundle lacks their key, so
 * that value is set to its default rather than kept from before.
 */
package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import unnamed.BundleCallback;
import unnamed.RealtimeGetter;
import unnamed.RealtimeSetter;
import unnamed.StatisticsReset;

public final class RunStats {
   /**
    * Public and mutable, and the add methods only append; a key registered twice gives two rows
    * that both save under the same key.
    */
   public final ArrayList<RunStats.Row> rows = new ArrayList<>();

   /**
    * defaultValue is what reset, and a load from a bundle without the key, hand to valueSetter.
    */
   public final void addIntRow(final String key, final IntSupplier valueSupplier, final IntConsumer valueSetter, final int defaultValue) {
      RunStats.Row row = new IntRow(key, valueSupplier, valueSetter, defaultValue);
      this.rows.add(row);
   }

   public final void addBoolRow(final String key, final BooleanSupplier valueSupplier, final RunStats.BoolSet valueSetter) {
      RunStats.Row row = new BoolRow(key, valueSupplier, valueSetter);
      this.rows.add(row);
   }

   /**
    * The supplier must yield an ArrayList of String and the consumer must accept one. Both are raw
    * types, so a wrong element type shows up only at save time as a ClassCastException or
    * ArrayStoreException.
    */
   public final void addStringListRow(final String key, final Supplier valueSupplier, final Consumer valueSetter) {
      RunStats.Row row = new StringListRow(key, valueSupplier, valueSetter);
      this.rows.add(row);
   }

   /**
    * save writes into a bundle, load reads from one, and reset needs no bundle at all.
    */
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

   static class IntRow implements RunStats.Row {
      public final String key;
      public final IntSupplier valueSupplier;
      public final IntConsumer valueSetter;
      public final int defaultValue;

      public IntRow(String key, IntSupplier valueSupplier, IntConsumer valueSetter, int defaultValue) {
         this.key = key;
         this.valueSupplier = valueSupplier;
         this.valueSetter = valueSetter;
         this.defaultValue = defaultValue;
      }

      @Override
      public final void save(Bundle b) {
         b.putAt(this.valueSupplier.getAsInt(), this.key);
      }

      /**
       * Without the key the setter gets defaultValue, so a value set by an earlier load or by the
       * live run does not survive a load from a bundle that lacks it.
       */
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

   static class BoolRow implements RunStats.Row {
      public final String key;
      public final BooleanSupplier valueSupplier;
      public final RunStats.BoolSet valueSetter;

      public BoolRow(String key, BooleanSupplier valueSupplier, RunStats.BoolSet valueSetter) {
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
            // The setter receives whatever has returns for the key, the same read
            // RunSnapshot.restore uses for its flags; reset always passes false.
            this.valueSetter.set(b.has(this.key));
         } else {
            this.reset();
         }
      }

      @Override
      public final void reset() {
         this.valueSetter.set(false);
      }
   }

   static class StringListRow implements RunStats.Row {
      public final String key;
      public final Supplier valueSupplier;
      public final Consumer valueSetter;

      public StringListRow(String key, Supplier valueSupplier, Consumer valueSetter) {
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

      /**
       * Each load hands the setter a new ArrayList filled from getStrings, so the list the
       * consumer keeps is separate from the bundle's array.
       */
      @Override
      public final void load(Bundle b) {
         ArrayList list = new ArrayList();
         Collections.addAll(list, b.getStrings(this.key));
         this.valueSetter.accept(list);
      }

      @Override
      public final void reset() {
         // Reset hands over a new empty list rather than clearing the old one, so a caller still
         // holding the previous list keeps its contents.
         ArrayList list = new ArrayList();
         this.valueSetter.accept(list);
      }
   }

   public static final class FloatRow implements RunStats.Row {
      public final String key;
      public final RunStats.FloatGet valueGetter;
      public final RunStats.FloatSet valueSetter;
      public final float defaultValue;

      public FloatRow(String key, RunStats.FloatGet valueGetter, RunStats.FloatSet valueSetter, float defaultValue) {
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
         // Same fallback as IntRow: a missing key sets defaultValue.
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

   /**
    * defaultSupplier is called on every reset, so the default is looked up afresh each time rather
    * than fixed at construction.
    */
   public static final class PinnedStringRow implements RunStats.Row {
      public final String key;
      public final Supplier valueSupplier;
      public final Consumer valueSetter;
      public final Supplier defaultSupplier;

      public PinnedStringRow(String key, Supplier valueSupplier, Consumer valueSetter, Supplier defaultSupplier) {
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
         String s = (String)this.defaultSupplier.get();
         this.valueSetter.accept(s);
      }
   }

   public static final class IntListRow implements RunStats.Row {
      public final String key;
      public final Supplier valueSupplier;
      public final Consumer valueSetter;

      public IntListRow(String key, Supplier valueSupplier, Consumer valueSetter) {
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
         // Arrays.copyOf fixes the length at five. A saved array {4, 1, 2} becomes {4, 1, 2, 0,
         // 0}, and one of seven entries keeps only its first five.
         arr = Arrays.copyOf(arr, 5);
         this.valueSetter.accept(arr);
      }

      @Override
      public final void reset() {
         // Five zeros, matching the length that load produces.
         int[] arr = new int[5];
         this.valueSetter.accept(arr);
      }
   }

   /**
    * Passes each operation to its callback unchanged; the saver and loader get the same Bundle the
    * row receives.
    */
   public static final class MultiRow implements RunStats.Row {
      public final BundleCallback saver;
      public final BundleCallback loader;
      public final StatisticsReset resetAction;

      public MultiRow(BundleCallback saver, BundleCallback loader, StatisticsReset resetAction) {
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

   public static final class SerializableRow implements RunStats.Row {
      public final RealtimeGetter stats;
      public final RealtimeSetter realtimeSetter;

      public SerializableRow(RealtimeGetter stats, RealtimeSetter realtimeSetter) {
         this.stats = stats;
         this.realtimeSetter = realtimeSetter;
      }

      @Override
      public final void save(Bundle b) {
         // The value is read through stats.owner and written on load through realtimeSetter.owner.
         // The key is the fixed string realtime rather than a per-row key, so two such rows in one
         // list would write the same key.
         b.putLong("realtime", this.stats.owner.realtime);
      }

      @Override
      public final void load(Bundle b) {
         if (b.containsKey("realtime")) {
            // Load assigns the owner's field directly, while reset goes through accept with 0, so
            // a missing key ends at whatever accept does with zero.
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

   /**
    * save and load do nothing, so the value this row stands for is never stored in the bundle, and
    * only reset touches it.
    */
   public static final class GetOnlyRow implements RunStats.Row {
      public final StatisticsReset action;

      public GetOnlyRow(StatisticsReset action) {
         this.action = action;
      }

      @Override
      public final void save(Bundle b) {
      }

      @Override
      public final void load(Bundle b) {
      }

      @Override
      public final void reset() {
         this.action.run();
      }
   }
}
