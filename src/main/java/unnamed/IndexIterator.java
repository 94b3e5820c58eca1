/*
 * Drains the iterator into an IntStack of the map's keys, presized to the map's entry count.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IndexIterator extends MapIterator3 {

    public IndexIterator(IntMap map) {
        super(map);
    }

    public final IntStack collectIndices() {
        int size = ((IntMap) source).size;
        IntStack result = new IntStack(size, 0);
        int[] values = ((IntMap) source).keys;
        // Each pass reads the key at nextIndex (0 when the index is -1), stores that index as
        // lastIndex, advances, then appends the key, until hasNext is false.
        while (hasNext) {
            int index;
            if (!hasNext) {
                throw new NoSuchElementException();
            } else if (!fresh) {
                // A non-fresh iterator reports through Dispatcher.fail, and the method then
                // returns null instead of a stack.
                Dispatcher.fail("#iterator() cannot be used nested.");
                return null;
            } else {
                int i = nextIndex;
                index = i == -1 ? 0 : values[i];
                lastIndex = i;
                advance();
                result.add(index);
            }
        }
        return result;
    }

}
