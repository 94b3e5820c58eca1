/*
 * A stackable quest item with no upgrades whose weight and price scale with stack size; for
 * example, 4 blobs weigh 12 and are priced 120.
 */
package at.solmerel.gate.items.quest;

import at.solmerel.gate.items.Item;

public class SlimeBlob extends Item {

    {
        image = 541;
        stackable = true;
    }

    @Override
    public boolean isUpgradable() {
        return false;
    }

    @Override
    public int weight() {
        return 3 * quantity;
    }

    @Override
    public boolean isQuestItem() {
        return true;
    }

    @Override
    public int price() {
        return 30 * quantity;
    }

}
