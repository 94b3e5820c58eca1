/*
 * Defines a unique, always-identified, non-upgradable item with price 0.
 */
package at.solmerel.gate.items;

public class StoneRubbing extends Item {
    {
        image = 375;
        unique = true;
    }

    @Override
    public final int price() {
        return 0;
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final boolean isIdentified() {
        return true;
    }
}
