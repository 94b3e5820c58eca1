/*
 * Presents the key/value pairs of an ImmutableSubset as a read-only, fixed-size list of map
 * entries. map.offset is used as the pair count. get turns slots 2i and 2i+1 of the entries array
 * into a new immutable entry each time it is called.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryListView extends AbstractListView {
   public final ImmutableSubset map;

   public EntryListView(ImmutableSubset map) {
      this.map = map;
   }

   @Override
   public final boolean isFixedSize() {
      return true;
   }

   @Override
   public final Object get(int i) {
      ImmutableSubset map = this.map;
      // The index is checked against the number of pairs, not the array length, which holds twice
      // as many slots.
      GamesStatusHelper.checkElementIndex(i, map.offset);
      Object[] entries = map.entries;
      // keys and values are stored interleaved
      int keyIndex = i + i;
      // Entry 2 reads its key from slot 4 and its value from slot 5.
      Object key = entries[keyIndex];
      // A null key or value in a slot within range throws NullPointerException instead of
      // producing an entry.
      Objects.requireNonNull(key);
      Object value = entries[keyIndex + 1];
      Objects.requireNonNull(value);
      return new AbstractMap.SimpleImmutableEntry(key, value);
   }

   @Override
   public final int size() {
      return this.map.offset;
   }

   // AbstractListView reads lists through an array: the entries are made into one on each call.
   @Override
   public final Object[] internalArray() {
      Object[] entries = new Object[size()];
      for (int i = 0; i < entries.length; i++) {
         entries[i] = get(i);
      }
      return entries;
   }

   @Override
   public final int getStartIndex() {
      // Start 0 and end equal to size make the whole array from internalArray count as the list.
      return 0;
   }

   @Override
   public final int getEndIndex() {
      return size();
   }
}
