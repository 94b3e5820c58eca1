/*
 * A melee weapon that takes its stats from the Armory's TIER3_STRONG spec.
 */
package at.solmerel.gate.items.weapon.melee;

public class WarHammer extends HandWeapon {

    {
        setArmory(Armory.TIER3_STRONG);
    }
}
