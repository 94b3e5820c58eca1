/*
 * Kunai thrown weapon configured entirely by Munitions.kunaiSpec, without overrides.
 */
package at.solmerel.gate.items.weapon.missiles;

public class Kunai extends ThrownWeapon {


    public Kunai() {
        setSpec(Munitions.kunaiSpec);
    }


}
