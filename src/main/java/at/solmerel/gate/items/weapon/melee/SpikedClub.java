/*
 * A melee weapon that takes its stats from the Armory's TIER2_STRONG spec.
 */
package at.solmerel.gate.items.weapon.melee;

public class SpikedClub extends HandWeapon {

    {
        setArmory(Armory.TIER2_STRONG);
    }
}
