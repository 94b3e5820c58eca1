/*
 * Iterates an OrderedMap in the order of its key array, filling one shared entry with each key and
 * the value looked up for it. reset starts at index 0, and next moves forward until the index
 * reaches map size. remove deletes the last returned key and steps the cursor back by one, so the
 * next call reads the same index again.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ValueIterator extends BaseIterator {
   public final ActionArray keys;

   public ValueIterator(OrderedMap pool) {
      super(pool);
      this.keys = pool.keys;
   }

   @Override
   public final void reset() {
      this.lastIndex = -1;
      this.nextIndex = 0;
      this.hasNext = this.map.size > 0;
   }

   @Override
   public final TaskHolder next() {
      if(!this.hasNext) {
         throw new NoSuchElementException();
      } else if(!this.fresh) {
         Logger2.error("#iterator() cannot be used nested.");
         return null;
      } else {
         this.lastIndex = this.nextIndex;
         Object key = this.keys.get(this.lastIndex);
         this.entry.first = key;
         this.entry.second = this.map.get(key);
         ++this.nextIndex;
         // hasNext is recomputed against the live size, so removals during iteration shorten the
         // walk.
         this.hasNext = this.nextIndex < this.map.size;
         return this.entry;
      }
   }

   @Override
   public final void remove() {
      if(this.lastIndex < 0) {
         Log2.error("next must be called before remove.");
      } else {
         this.map.remove(this.entry.first);
         --this.nextIndex;
         // Cleared so that remove needs another next before it works again.
         this.lastIndex = -1;
      }
   }
}
