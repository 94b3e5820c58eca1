/*
 * Javelin thrown weapon; all its stats come from Munitions.javelinSpec.
 */
package at.solmerel.gate.items.weapon.missiles;

public class Javelin extends ThrownWeapon {


    public Javelin() {
        setSpec(Munitions.javelinSpec);
    }


}
