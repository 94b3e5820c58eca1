/*
 * A tier-three heavy hand weapon with no behaviour of its own.
 */
package at.solmerel.gate.items.weapon.melee;

public class Mace extends HandWeapon {

    {
        setArmory(Armory.TIER3_HEAVY);
    }
}
