/*
 * Declares a hand weapon set to the TIER4_RUNIC armory entry, with an empty timed buff type named
 * Surge.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.buffs.TimedBuff;

public class RunicBlade extends HandWeapon {
    {
        setArmory(Armory.TIER4_RUNIC);
    }

    public static class Surge extends TimedBuff {
    }
}
