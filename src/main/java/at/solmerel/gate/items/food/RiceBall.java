/*
 * A food with 150 energy, sold for 10 per unit.
 */
package at.solmerel.gate.items.food;

public class RiceBall extends Food {
	public RiceBall( ) {
		image = 508;
		energy = 150f;
	}

	@Override
	public final int price( ) {
		return quantity * 10;
	}
}
