/*
 * A food with 450 energy, sold for 20 per unit.
 */
package at.solmerel.gate.items.food;

public class Kimbap extends Food {
	public Kimbap( ) {
		image = 510;
		energy = 450f;
		bones = true;
	}

	@Override
	public final int price( ) {
		return quantity * 20;
	}
}
