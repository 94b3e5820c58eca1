/*
 * A melee weapon that takes its stats from the Armory's TIER5_HARVEST spec.
 */
package at.solmerel.gate.items.weapon.melee;

public class WarScythe extends HandWeapon {

    {
        setArmory(Armory.TIER5_HARVEST);
    }
}
