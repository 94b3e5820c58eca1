/*
 * Melee weapon set to the tier-two accurate armory profile and always one-handed.
 */
package at.solmerel.gate.items.weapon.melee;

public class Machete extends HandWeapon{

	{
		setArmory(Armory.TIER2_ACCURATE);
	}

	@Override
	public final boolean isTwoHanded() {
		return false;
	}
}
