package at.solmerel.gate.items.armor;

/** Armour of scales; from +2 it widens its wearer's dominion. */
public class ScaleArmor extends Armor {

	public ScaleArmor() {
		super(4);
	}
}
