/*
 * Throwing stone without overrides; all stats come from Munitions.stoneSpec.
 */
package at.solmerel.gate.items.weapon.missiles;

public class ThrowingStone extends ThrownWeapon {


    public ThrowingStone() {
        setSpec(Munitions.stoneSpec);
    }


}
