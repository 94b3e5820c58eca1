/*
 * Throwing knife without overrides; all stats come from Munitions.knifeSpec.
 */
package at.solmerel.gate.items.weapon.missiles;

public class ThrowingKnife extends ThrownWeapon {


    public ThrowingKnife() {
        setSpec(Munitions.knifeSpec);
    }


}
