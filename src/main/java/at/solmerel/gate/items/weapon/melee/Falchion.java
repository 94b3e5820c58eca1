/*
 * Hand weapon using the TIER3_CLEAVE armory entry, marked not swappable.
 */
package at.solmerel.gate.items.weapon.melee;

public class Falchion extends HandWeapon {
    {
        setArmory(Armory.TIER3_CLEAVE);
    }

    @Override
    public final boolean isSwappable() {
        return false;
    }
}
