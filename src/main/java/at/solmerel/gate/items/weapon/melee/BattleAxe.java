/*
 * Hand weapon set up solely by the TIER4_HEAVY armory entry.
 */
package at.solmerel.gate.items.weapon.melee;

public class BattleAxe extends HandWeapon {
    {
        setArmory(Armory.TIER4_HEAVY);
    }
}
