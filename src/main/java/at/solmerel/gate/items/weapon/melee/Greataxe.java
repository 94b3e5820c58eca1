/*
 * A tier-five brutal hand weapon whose damage bonus gets two extra points.
 */
package at.solmerel.gate.items.weapon.melee;

public class Greataxe extends HandWeapon {

    {
        setArmory(Armory.TIER5_BRUTAL);
    }

    @Override
    public int damageBonus(int roll) {
        return super.damageBonus(roll) + 2;
    }
}
