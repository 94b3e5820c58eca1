/*
 * A food with 100 energy, sold for 8 per unit.
 */
package at.solmerel.gate.items.food;

public class Cookie extends Food {
	public Cookie( ) {
		image = 530;
		energy = 100f;
	}

	@Override
	public final int price( ) {
		return quantity * 8;
	}
}
