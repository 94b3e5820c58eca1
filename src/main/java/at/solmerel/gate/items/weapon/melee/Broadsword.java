/*
 * Hand weapon set up solely by the TIER4_LUNGE armory entry.
 */
package at.solmerel.gate.items.weapon.melee;

public class Broadsword extends HandWeapon {
    {
        setArmory(Armory.TIER4_LUNGE);
    }
}
