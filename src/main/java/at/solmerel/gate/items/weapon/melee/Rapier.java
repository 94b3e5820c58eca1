/*
 * Melee weapon using the tier-one lunge armory profile; handedness comes from HandWeapon.
 */
package at.solmerel.gate.items.weapon.melee;

public class Rapier extends HandWeapon{

	{
		setArmory(Armory.TIER1_LUNGE);
	}
}
