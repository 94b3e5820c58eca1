/*
 * A tier-five cleave hand weapon with no behaviour of its own.
 */
package at.solmerel.gate.items.weapon.melee;

public class Greatsword extends HandWeapon {

    {
        setArmory(Armory.TIER5_CLEAVE);
    }
}
