/*
 * Defines a unique, always-identified, non-upgradable item with a fixed price of 2500, while its
 * static BASE_VALUE is set to 0.
 */
package at.solmerel.gate.items;

public class SaltGrain extends Item {
    public static final int BASE_VALUE;

    static {
        BASE_VALUE = 0;
    }

    {
        image = 56;
        unique = true;
    }

    @Override
    public final int price() {
        return 2500;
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
