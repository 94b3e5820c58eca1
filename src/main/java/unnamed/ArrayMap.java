/*
 * A Map that keeps its entries in the hash and key/value arrays inherited from SimpleArrayMap. It
 * adds cached entry, key and value views and bulk operations over keys. putAll grows both arrays
 * once, up front, and then inserts each incoming entry through put.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;

public final class ArrayMap extends SimpleArrayMap implements Map {
    /**
     * Each view is built on first request and then reused, so repeated calls return the same view
     * object over this map.
     */
    public MapView entrySetView;
    public KeySetView keySetView;
    public IndexedCollectionView valuesView;

    public ArrayMap(int capacity) {
        super(capacity);
    }

    @Override
    public Set entrySet() {
        MapView set = entrySetView;
        if (set == null) {
            set = new MapView(this);
            entrySetView = set;
        }
        return set;
    }

    public boolean containsAllKeys(Collection keyCollection) {
        for (Object object : keyCollection) {
            if (!super.containsKey(object)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when at least one key was removed, judged by the size before and after;
     * absent or repeated keys in the collection change nothing.
     */
    public boolean removeAllKeys(Collection keyCollection) {
        int initialSize = this.size;
        for (Object object : keyCollection) {
            super.remove(object);
        }
        return initialSize != this.size;
    }

    @Override
    public Set keySet() {
        KeySetView set = keySetView;
        if (set == null) {
            set = new KeySetView(this);
            keySetView = set;
        }
        return set;
    }

    @Override
    public void putAll(Map map) {
        int initialSize = this.size;
        // This is an upper bound that assumes no incoming key already exists. For example, 3
        // current entries plus a map of 5 gives a capacity of 8 hashes and 16 array slots.
        int targetSize = map.size() + initialSize;
        int currentSize = this.size;
        int[] hashArray = this.hashes;
        if (hashArray.length < targetSize) {
            this.hashes = Arrays.copyOf(hashArray, targetSize);
            // The array is sized at two slots per entry, twice the hash array.
            array = Arrays.copyOf(array, targetSize * 2);
        }
        if (this.size != currentSize) {
            throw new ConcurrentModificationException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection values() {
        IndexedCollectionView collection = valuesView;
        if (collection == null) {
            collection = new IndexedCollectionView(this);
            valuesView = collection;
        }
        return collection;
    }
}
