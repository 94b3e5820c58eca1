package unnamed;

import java.util.Iterator;

public final class ArrayIterable implements Iterable {
    public ArrayCursor backwardIterator;
    public ArrayCursor forwardIterator;
    public final Object[] items;

    public ArrayIterable(Object[] objArr) {
        this.items = objArr;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        if (this.forwardIterator == null) {
            Object[] objArr = this.items;
            this.forwardIterator = new ArrayCursor(1, objArr);
            this.backwardIterator = new ArrayCursor(1, objArr);
        }
        ArrayCursor arrayCursor = this.forwardIterator;
        boolean z = arrayCursor.inUse;
        if (!z) {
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
