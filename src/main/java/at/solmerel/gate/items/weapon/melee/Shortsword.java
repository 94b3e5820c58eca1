/*
 * Declares a hand weapon that only sets its armory entry to TIER2_CLEAVE.
 */
package at.solmerel.gate.items.weapon.melee;

public class Shortsword extends HandWeapon {
    {
        setArmory(Armory.TIER2_CLEAVE);
    }
}
