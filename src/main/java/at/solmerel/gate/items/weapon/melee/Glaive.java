/*
 * A tier-five spike hand weapon with no behaviour of its own.
 */
package at.solmerel.gate.items.weapon.melee;

public class Glaive extends HandWeapon {

    {
        setArmory(Armory.TIER5_SPIKE);
    }
}
