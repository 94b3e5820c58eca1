/*
 * Exposes an array as an Iterable by handing out one of two reusable cursors over the same array,
 * which are created on the first call to iterator().
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterable implements Iterable {
    public ArrayCursor backwardIterator;
    public ArrayCursor forwardIterator;
    public final Object[] items;

    public ArrayIterable(Object[] items) {
        this.items = items;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        // Both cursors are created together, so a null forward cursor means that neither exists
        // yet.
        if (this.forwardIterator == null) {
            Object[] array = this.items;
            this.forwardIterator = new ArrayCursor(1, array);
            this.backwardIterator = new ArrayCursor(1, array);
        }
        ArrayCursor arrayCursor = this.forwardIterator;
        boolean inUse = arrayCursor.inUse;
        // Each call resets the cursor it returns to index 0 and marks the other one free. A third
        // call therefore hands the forward cursor back at index 0, even while the first loop is
        // still using it.
        if (!inUse) {
            arrayCursor.index = 0;
            arrayCursor.inUse = true;
            this.backwardIterator.inUse = false;
            return arrayCursor;
        }
        ArrayCursor arrayCursor2 = this.backwardIterator;
        arrayCursor2.index = 0;
        arrayCursor2.inUse = true;
        arrayCursor.inUse = false;
        return arrayCursor2;
    }
}
