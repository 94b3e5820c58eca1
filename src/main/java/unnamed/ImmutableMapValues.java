/*
 * Presents a map's keys as a set: membership and size come from the map, while iteration, copying
 * and the list view come from the supplied list, so the two must describe the same elements.
 */
package unnamed;

import java.util.Iterator;

/** Set view that answers lookups through a map and iterates and copies through a list. */
public final class ImmutableMapValues extends ImmutableSetBase {

    public final transient AbstractListView list;
    public final transient ImmutableMapBase map;

    public ImmutableMapValues(ImmutableMapBase map, AbstractListView list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        return list.copyIntoArray(dst);
    }

    @Override
    public final boolean contains(Object target) {
        // Membership means the map returns a non-null value for the target.
        return map.get(target) != null;
    }

    @Override
    public final AbstractListView asList() {
        return list;
    }

    @Override
    public final Iterator iterator() {
        return list.listIterator(0);
    }

    @Override
    public final int size() {
        // The size comes from the map, not the list, so a list of another length would disagree
        // with iteration.
        return map.size;
    }
}
