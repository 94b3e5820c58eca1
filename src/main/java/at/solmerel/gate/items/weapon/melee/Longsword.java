/*
 * A tier-four cleave hand weapon with no behaviour of its own.
 */
package at.solmerel.gate.items.weapon.melee;

public class Longsword extends HandWeapon {

    {
        setArmory(Armory.TIER4_CLEAVE);
    }
}
