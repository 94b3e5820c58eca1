/*
 * A food with 180 energy, sold for 14 per unit.
 */
package at.solmerel.gate.items.food;

public class Cheese extends Food {
	public Cheese( ) {
		image = 527;
		energy = 180f;
	}

	@Override
	public final int price( ) {
		return quantity * 14;
	}
}
