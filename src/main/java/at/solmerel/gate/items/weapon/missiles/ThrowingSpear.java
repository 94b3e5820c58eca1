/*
 * Throwing spear without overrides; all stats come from Munitions.spearSpec.
 */
package at.solmerel.gate.items.weapon.missiles;

public class ThrowingSpear extends ThrownWeapon {


    public ThrowingSpear() {
        setSpec(Munitions.spearSpec);
    }


}
