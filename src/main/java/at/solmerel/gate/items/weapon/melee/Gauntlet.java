/*
 * A tier-five combo hand weapon with no behaviour of its own.
 */
package at.solmerel.gate.items.weapon.melee;

public class Gauntlet extends HandWeapon {

    {
        setArmory(Armory.TIER5_COMBO);
    }
}
