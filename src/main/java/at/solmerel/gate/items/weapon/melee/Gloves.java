/*
 * A tier-one combo hand weapon with no behaviour of its own.
 */
package at.solmerel.gate.items.weapon.melee;

public class Gloves extends HandWeapon {

    {
        setArmory(Armory.TIER1_COMBO);
    }
}
