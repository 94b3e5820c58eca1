/*
 * Hand weapon set up solely by the TIER2_SNEAK armory entry.
 */
package at.solmerel.gate.items.weapon.melee;

public class Dirk extends HandWeapon {
    {
        setArmory(Armory.TIER2_SNEAK);
    }
}
