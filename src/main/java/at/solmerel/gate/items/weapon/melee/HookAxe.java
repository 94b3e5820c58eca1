/*
 * A tier-three sweep hand weapon with no behaviour of its own.
 */
package at.solmerel.gate.items.weapon.melee;

public class HookAxe extends HandWeapon {

    {
        setArmory(Armory.TIER3_SWEEP);
    }
}
