/*
 * Base for immutable sets that supplies Set equality, hashing and a lazily built list view. equals
 * compares sizes and then containsAll, and hashCode sums element hashes, following the
 * java.util.Set contract so results agree with other Set implementations.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {
    /**
     * Transient, so the cached view is not serialized and is rebuilt on the first asList call
     * after deserialization.
     */
    public transient AbstractListView asListCache;

    @Override
    public AbstractListView asList() {
        AbstractListView listView = this.asListCache;
        if (listView == null) {
            // Not synchronized: concurrent first calls may each build a view, and the last one
            // stored is kept.
            listView = createAsList();
            this.asListCache = listView;
        }
        return listView;
    }

    @Override
    public final boolean equals(Object object) {
        if (object != this) {
            if (object == this) {
                return true;
            }
            if (object instanceof Set) {
                Set that = (Set) object;
                try {
                    int size = size();
                    int otherSize = that.size();
                    // For sets, equal size together with containment of every element of the other
                    // set means equal contents.
                    if (size == otherSize) {
                        boolean containsAll = containsAll(that);
                        return containsAll;
                    }
                    return false;
                } catch (NullPointerException ignored) {
                    return false;
                } catch (ClassCastException ignored2) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    public AbstractListView createAsList() {
        // Copies the elements in iteration order, so the list view follows the set's order.
        Object[] elements = toArray(ImmutableCollectionBase.EMPTY_ARRAY);
        AbstractListView listView = AbstractListView.fromArray(elements, elements.length);
        return listView;
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;
        for (Iterator it = iterator(); it.hasNext(); ) {
            Object element = it.next();
            // Null elements add 0, and the int sum may overflow and wrap.
            hashCode += element != null ? element.hashCode() : 0;
        }
        return hashCode;
    }
}
