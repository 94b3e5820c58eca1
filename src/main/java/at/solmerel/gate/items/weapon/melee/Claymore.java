/*
 * Hand weapon using the TIER4_STRONG armory entry, marked not swappable.
 */
package at.solmerel.gate.items.weapon.melee;

public class Claymore extends HandWeapon {
    {
        setArmory(Armory.TIER4_STRONG);
    }

    @Override
    public final boolean isSwappable() {
        return false;
    }
}
