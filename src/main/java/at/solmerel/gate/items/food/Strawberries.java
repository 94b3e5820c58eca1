/*
 * A plain food worth 75 energy; each unit sells for 6.
 */
package at.solmerel.gate.items.food;

public class Strawberries extends Food {

	{
		image = 528;
		
		energy = 75f;
	}
	
	@Override
	public final int price() {
		return 6 * quantity;
	}

}
