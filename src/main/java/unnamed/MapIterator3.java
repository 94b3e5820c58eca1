/*
 * Walks the slots of an IntMap or LongMap, where key 0 marks an empty slot and a real zero key is
 * kept apart in hasZeroKey and zeroValue. reset puts the cursor before slot 0 and reports the zero
 * key first when it is present; advance skips forward to the next occupied slot. remove deletes
 * the entry at lastIndex by backward-shift deletion, which keeps the linear-probe chains intact
 * without tombstones, and then updates size and the cursor.
 */
package unnamed;

public abstract class MapIterator3 {
   public boolean hasNext;
   public final Iterable source;
   /**
    * 0 for an IntMap source and 1 for a LongMap, set by the constructor; each switch picks its
    * branch from it.
    */
   public final int kind;
   /**
    * Slot the next entry comes from; -1 is the position before slot 0 and stands for the
    * separately stored zero key.
    */
   public int nextIndex;
   /**
    * remove treats -1 as the zero key and any other negative value as nothing to remove; -2 is the
    * idle value.
    */
   public int lastIndex;
   public boolean fresh = true;

   public MapIterator3(IntMap map) {
      this.kind = 0;
      this.source = map;
      this.reset();
   }

   public MapIterator3(LongMap map) {
      this.kind = 1;
      this.source = map;
      this.reset();
   }

   /**
    * Scans forward from nextIndex+1 for a nonzero key. Reaching the end of the key array sets
    * hasNext to false and leaves nextIndex at the array length.
    */
   public final void advance() {
      switch(this.kind) {
      case 0:
         int intKeyCount = ((IntMap)this.source).keys.length;

         while(true) {
            ++this.nextIndex;
            if(this.nextIndex >= intKeyCount) {
               this.hasNext = false;
               return;
            }

            if(((IntMap)this.source).keys[this.nextIndex] != 0) {
               this.hasNext = true;
               return;
            }
         }
      default: {
         int longKeyCount = ((LongMap)this.source).keys.length;

         while(true) {
            ++this.nextIndex;
            if(this.nextIndex >= longKeyCount) {
               this.hasNext = false;
               return;
            }

            if(((LongMap)this.source).keys[this.nextIndex] != 0L) {
               this.hasNext = true;
               return;
            }
         }
      }
      }
   }

   public final void reset() {
      switch(this.kind) {
      case 0:
         this.lastIndex = -2;
         this.nextIndex = -1;
         // The zero key has no slot, so it is reported first while nextIndex stays at -1.
         if(((IntMap)this.source).hasZeroKey) {
            this.hasNext = true;
         } else {
            this.advance();
         }

         return;
      default:
         this.lastIndex = -2;
         this.nextIndex = -1;
         if(((LongMap)this.source).hasZeroKey) {
            this.hasNext = true;
         } else {
            this.advance();
         }

      }
   }

   public final void remove() {
      int removeIndex;
      int probeIndex;
      int probeDistance;
      switch(this.kind) {
      case 0: {
         IntMap map = (IntMap)this.source;
         removeIndex = this.lastIndex;
         // lastIndex -1 names the zero key, which is cleared from its own fields rather than from
         // the arrays.
         if(removeIndex == -1 && map.hasZeroKey) {
            map.hasZeroKey = false;
            map.zeroValue = null;
         } else {
            if(removeIndex < 0) {
               Log2.error("next must be called before remove.");
               return;
            }

            int[] keys = map.keys;
            Object[] values = map.values;
            int mask = map.mask;
            probeIndex = removeIndex + 1;

            // Backward-shift deletion: pull later entries of the probe chain into the freed slot.
            while(true) {
               probeIndex &= mask;
               int key = keys[probeIndex];
               // An empty slot ends the chain, so the last vacated slot is cleared.
               if(key == 0) {
                  keys[removeIndex] = 0;
                  values[removeIndex] = null;
                  // The hole moved because an entry was shifted back into lastIndex, so nextIndex
                  // is stepped back by one.
                  if(removeIndex != this.lastIndex) {
                     --this.nextIndex;
                  }
                  break;
               }

               // Home slot of this key: a 64-bit multiplicative hash, shifted right by map.shift
               // and masked to the table size.
               int home = (int)((long)key * -7046029254386353131L >>> map.shift & (long)mask);
               // Distances are measured forward from home with wrap-around. Example with mask 7:
               // home 6 and probeIndex 1 give (1-6)&7 = 3, and removeIndex 0 gives (0-6)&7 = 2.
               // Since 3 > 2, slot 0 lies on the key's probe path (6, 7, 0, 1), so the key moves
               // into it and slot 1 becomes the new hole.
               probeDistance = probeIndex - home & mask;
               int removeDistance = removeIndex - home & mask;
               if(probeDistance > removeDistance) {
                  keys[removeIndex] = key;
                  values[removeIndex] = values[probeIndex];
                  removeIndex = probeIndex;
               }

               ++probeIndex;
            }
         }

         // Reset so that a second remove without another step logs an error.
         this.lastIndex = -2;
         --map.size;
         return;
      }
      default: {
         LongMap map = (LongMap)this.source;
         removeIndex = this.lastIndex;
         if(removeIndex == -1 && map.hasZeroKey) {
            map.hasZeroKey = false;
            map.zeroValue = null;
         } else {
            if(removeIndex < 0) {
               Log2.error("next must be called before remove.");
               return;
            }

            long[] keys = map.keys;
            Object[] values = map.values;
            int mask = map.mask;
            probeIndex = removeIndex + 1;

            // Backward-shift deletion: pull later entries of the probe chain into the freed slot.
            while(true) {
               probeIndex &= mask;
               long key = keys[probeIndex];
               if(key == 0L) {
                  keys[removeIndex] = 0L;
                  values[removeIndex] = null;
                  if(removeIndex != this.lastIndex) {
                     --this.nextIndex;
                  }
                  break;
               }

               // Same shift as in the int branch, with the home slot taken from LongMap.hash.
               int home = map.hash(key);
               probeDistance = probeIndex - home & mask;
               int removeDistance = removeIndex - home & mask;
               if(probeDistance > removeDistance) {
                  keys[removeIndex] = key;
                  values[removeIndex] = values[probeIndex];
                  removeIndex = probeIndex;
               }

               ++probeIndex;
            }
         }

         this.lastIndex = -2;
         --map.size;
      }
      }
   }
}
