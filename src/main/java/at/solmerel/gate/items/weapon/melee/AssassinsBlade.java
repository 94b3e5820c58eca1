/*
 * Hand weapon set up solely by the TIER4_SNEAK armory entry.
 */
package at.solmerel.gate.items.weapon.melee;

public class AssassinsBlade extends HandWeapon {
    {
        setArmory(Armory.TIER4_SNEAK);
    }
}
