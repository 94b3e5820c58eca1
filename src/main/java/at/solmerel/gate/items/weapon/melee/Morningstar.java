/*
 * One-handed melee weapon using the tier-four accurate armory profile.
 */
package at.solmerel.gate.items.weapon.melee;

public class Morningstar extends HandWeapon {

	{
		setArmory(Armory.TIER4_ACCURATE);
	}

	@Override
	public final boolean isTwoHanded() {
		return false;
	}
}
