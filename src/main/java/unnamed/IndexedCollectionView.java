/*
 * Exposes the values of an ArrayMap as a Collection. Lookups, removals and copies all work by
 * index through indexOfValue, valueAt and removeAt, and changes write through to the map. Adding
 * throws, because a value alone gives no key.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/** Collection view over the values of an {@link ArrayMap}; adding is not supported. */
public final class IndexedCollectionView implements Collection {

    public final ArrayMap list;

    public IndexedCollectionView(ArrayMap list) {
        this.list = list;
    }

    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        list.clear();
    }

    @Override
    public final boolean contains(Object o) {
        // Presence depends on indexOfValue giving a non-negative index.
        return list.indexOfValue(o) >= 0;
    }

    @Override
    public final boolean containsAll(Collection c) {
        // An empty argument matches trivially, so the method returns true.
        for (var item : c) {
            if (!contains(item)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new CollectionIterator(list, 1);
    }

    @Override
    public final boolean remove(Object o) {
        var idx = list.indexOfValue(o);
        if (idx < 0) {
            return false;
        }
        // Only the one entry at the found index is removed, along with its key.
        list.removeAt(idx);
        return true;
    }

    @Override
    public final boolean removeAll(Collection c) {
        var modified = false;
        for (var idx  = 0; idx < list.size; idx++) {
            if (c.contains(list.valueAt(idx))) {
                // The index steps back after each removal, so the loop re-examines the same slot,
                // and the size is re-read on each pass.
                list.removeAt(idx--);
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public final boolean retainAll(Collection c) {
        var modified = false;
        for (var idx = 0; idx < list.size; idx++) {
            if (!c.contains(list.valueAt(idx))) {
                // Entries whose value is absent from c are dropped, and the index steps back as in
                // removeAll.
                list.removeAt(idx--);
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public final int size() {
        return list.size;
    }

    @Override
    public final Object[] toArray() {
        // Values are copied in index order into a new array sized to the current count.
        var result = new Object[list.size];
        for (var idx = 0; idx < result.length; idx++) {
            result[idx] = list.valueAt(idx);
        }
        return result;
    }

    @Override
    public final Object[] toArray(Object[] a) {
        var length = list.size;
        if (a.length < length) {
            // A new array is created only when the given one is too small. It keeps the caller's
            // component type, so a String[] argument yields a String[].
            a = (Object[]) Array.newInstance(a.getClass().getComponentType(), length);
        }

        for (var idx = 0; idx < length; idx++) {
            a[idx] = list.valueAt(idx);
        }

        if (a.length > length) { // terminate with null when the array is larger than the collection
            a[length] = null;
        }
        return a;
    }
}
