/*
 * One-handed melee weapon using the tier-three reach armory profile.
 */
package at.solmerel.gate.items.weapon.melee;

public class Pike extends HandWeapon {

	{
		setArmory(Armory.TIER3_REACH);
	}

	@Override
	public final boolean isTwoHanded() {
		return false;
	}
}
