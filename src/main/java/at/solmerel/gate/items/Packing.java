/*
 * Finds which bag directly holds an item by searching a bag and, recursively, every bag nested
 * inside it.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.items.bags.Bag;

import java.util.ArrayList;

final class Packing {
    private Packing() {
    }

    /**
     * The direct contents are checked first, then each nested bag depth-first in list order. The
     * first bag found wins, and null means the item is in none of them.
     */
    public static Bag findParentBag(Item item, Bag inBag) {
        if (inBag.items.contains(item)) {
            return inBag;
        }

        Bag parent;
        for (Item aListItems : inBag.items) {
            if (aListItems instanceof Bag) {
                if ((parent = findParentBag(item, (Bag) aListItems)) != null) {
                    return parent;
                }
            }
        }

        return null;
    }
}
