/*
 * A stackable, always-identified, non-upgradable item worth 150 per unit in its stack.
 */
package at.solmerel.gate.items;

public class PhoenixWyrmCore extends Item {
    {
        image = 54;
        stackable = true;
    }
    @Override
    public final int price() {
        return 150 * quantity;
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
