/*
 * Immutable set view of map entries. Membership is checked against the backing map, while
 * iteration and array copies go through an EntryListView built from this set; the size is the
 * stored offset.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableSubset extends ImmutableSetBase {
    public final transient ImmutableMapBase map;
    public final transient Object[] entries;
    public final transient int offset;

    public ImmutableSubset(ImmutableMapBase map, Object[] entries, int offset) {
        this.map = map;
        this.entries = entries;
        this.offset = offset;
    }

    @Override
    public final int copyIntoArray(Object[] objects) {
        return asList().copyIntoArray(objects);
    }

    @Override
    public final boolean contains(Object o) {
        if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) o;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry is contained only if its value is non-null and equals the map's value for
            // its key, so entries with null values are never contained.
            if (value != null && value.equals(map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final AbstractListView createAsList() {
        return new EntryListView(this);
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return offset;
    }
}
