/*
 * Pairs an owner with a new empty list for collecting items; both references are final, but the
 * list's contents can change.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemCollector {
    public final ArrayList items;
    public final ItemOwner owner;

    public ItemCollector(ItemOwner owner) {
        this.owner = owner;
        this.items = new ArrayList<>();
    }
}
