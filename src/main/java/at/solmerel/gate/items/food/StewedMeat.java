/*
 * A plain food worth 150 energy; each unit sells for 8.
 */
package at.solmerel.gate.items.food;

public class StewedMeat extends Food {

	{
		image = 507;
		
		energy = 150f;
	}
	
	@Override
	public final int price() {
		return 8 * quantity;
	}
}
