/*
 * Throwing hammer without overrides; all stats come from Munitions.hammerSpec.
 */
package at.solmerel.gate.items.weapon.missiles;

public class ThrowingHammer extends ThrownWeapon {


    public ThrowingHammer() {
        setSpec(Munitions.hammerSpec);
    }


}
