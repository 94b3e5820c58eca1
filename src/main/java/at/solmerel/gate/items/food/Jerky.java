/*
 * A food with 150 energy, sold for 15 per unit.
 */
package at.solmerel.gate.items.food;

public class Jerky extends Food {
	public Jerky( ) {
		image = 502;
		energy = 150f;
	}

	@Override
	public final int price( ) {
		return quantity * 15;
	}
}
