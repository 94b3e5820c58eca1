/*
 * A tier-one accurate hand weapon that cannot be upgraded.
 */
package at.solmerel.gate.items.weapon.melee;

public class HuntingKnife extends HandWeapon {

    {
        setArmory(Armory.TIER1_ACCURATE);
    }

    @Override
    public boolean isUpgradable() {
        return false;
    }
}
