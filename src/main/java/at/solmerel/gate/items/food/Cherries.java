/*
 * A food with 75 energy, sold for 6 per unit.
 */
package at.solmerel.gate.items.food;

public class Cherries extends Food {
	public Cherries( ) {
		image = 529;
		energy = 75f;
	}

	@Override
	public final int price( ) {
		return quantity * 6;
	}
}
