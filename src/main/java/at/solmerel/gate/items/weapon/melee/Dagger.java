/*
 * Hand weapon set up solely by the TIER1_SNEAK armory entry.
 */
package at.solmerel.gate.items.weapon.melee;

public class Dagger extends HandWeapon {
    {
        setArmory(Armory.TIER1_SNEAK);
    }
}
