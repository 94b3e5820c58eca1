/*
 * A tier-one strong hand weapon that cannot be upgraded.
 */
package at.solmerel.gate.items.weapon.melee;

public class Hatchet extends HandWeapon {

    {
        setArmory(Armory.TIER1_STRONG);
    }

    @Override
    public boolean isUpgradable() {
        return false;
    }
}
