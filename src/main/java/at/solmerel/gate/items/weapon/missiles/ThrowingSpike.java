/*
 * Throwing spike without overrides; all stats come from Munitions.spikeSpec.
 */
package at.solmerel.gate.items.weapon.missiles;

public class ThrowingSpike extends ThrownWeapon {


    public ThrowingSpike() {
        setSpec(Munitions.spikeSpec);
    }


}
