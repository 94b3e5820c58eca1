/*
 * A unique quest item that can't be upgraded and has a price of 0.
 */
package at.solmerel.gate.items.quest;

import at.solmerel.gate.items.Item;

public class WorldTreeSeed extends Item {

    {
        image = 498;
        unique = true;
    }

    @Override
    public boolean isUpgradable() {
        return false;
    }

    @Override
    public boolean isQuestItem() {
        return true;
    }

    @Override
    public int price() {
        return 0;
    }

}
