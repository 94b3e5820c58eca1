/*
 * Hand weapon using the TIER5_STRONG armory entry, and always reported not swappable.
 */
package at.solmerel.gate.items.weapon.melee;

public class ExecutionersAxe extends HandWeapon {
    {
        setArmory(Armory.TIER5_STRONG);
    }

    @Override
    public final boolean isSwappable() {
        return false;
    }
}
