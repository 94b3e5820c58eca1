/*
 * Walks an ObjectMap's keyTable in index order, skipping null (empty) slots, with nextIndex on the
 * next occupied slot and currentIndex on the slot last returned. remove deletes that entry in
 * place and keeps the map's probe chains intact.
 */
package unnamed;

import java.util.Iterator;

/**
 * Iterator over the entries of an {@link ObjectMap}.
 */

public abstract class MapIterator implements Iterable, Iterator {
    public final ObjectMap map;
    public boolean hasNext;
    public int currentIndex;
    public int nextIndex;
    public boolean first = true;

    public MapIterator(ObjectMap map) {
        this.map = map;
        reset();
    }

    public final void findNextIndex() {
        Object[] keyTable = this.map.keyTable;
        for (int n = keyTable.length; ++nextIndex < n; ) if (keyTable[nextIndex] != null) {
            hasNext = true;
            return;
        }
        hasNext = false;
    }

    /*Restart iterator to re-start iterating from the beginning*/
    public void reset() {
        currentIndex = -1;
        nextIndex = -1;
        findNextIndex();
    }

    @Override
    public void remove() {
        int removeIndex = currentIndex;
        if (removeIndex < 0) {
            Log2.error("next must be called before remove.");
            return;
        }

        ObjectMap objectMap = this.map;
        Object[] keyTable = objectMap.keyTable;
        Object[] valueTable = objectMap.valueTable;
        int mask = objectMap.mask;
        int next = removeIndex + 1; // Next index
        Object key;
        // Shift following entries of the probe chain back into the freed slot
        while ((key = keyTable[next &= mask]) != null) {
            int ideal = objectMap.place(key);
            if (((next - ideal) & mask) > ((removeIndex - ideal) & mask)) {
                keyTable[removeIndex] = key;
                valueTable[removeIndex] = valueTable[next];
                removeIndex = next;
            }
            next += 1;
        }
        keyTable[removeIndex] = null;
        valueTable[removeIndex] = null;
        objectMap.size--;
        // Any move means slot currentIndex+1 was occupied, so nextIndex pointed there; stepping
        // back one makes the refilled currentIndex slot come next.
        if (removeIndex != this.currentIndex) nextIndex--;
        currentIndex = -1; // currentIndex is now invalid.
    }
}
