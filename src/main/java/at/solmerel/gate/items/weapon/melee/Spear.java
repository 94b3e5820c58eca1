/*
 * Declares a hand weapon that only sets its armory entry to TIER2_SPIKE.
 */
package at.solmerel.gate.items.weapon.melee;

public class Spear extends HandWeapon {
    {
        setArmory(Armory.TIER2_SPIKE);
    }
}
