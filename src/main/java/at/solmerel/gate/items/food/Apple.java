/*
 * A plain food with 100 energy, sold for 8 per unit.
 */
package at.solmerel.gate.items.food;

public class Apple extends Food {
	public Apple( ) {
		image = 503;
		energy = 100f;
	}

	@Override
	public final int price( ) {
		return quantity * 8;
	}
}
