/*
 * A tier-two heavy hand weapon with no behaviour of its own.
 */
package at.solmerel.gate.items.weapon.melee;

public class HandAxe extends HandWeapon {

    {
        setArmory(Armory.TIER2_HEAVY);
    }
}
