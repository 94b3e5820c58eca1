/*
 * Hand weapon using the TIER5_REACH armory entry, marked not swappable.
 */
package at.solmerel.gate.items.weapon.melee;

public class DragonLance extends HandWeapon {
    {
        setArmory(Armory.TIER5_REACH);
    }

    @Override
    public final boolean isSwappable() {
        return false;
    }
}
