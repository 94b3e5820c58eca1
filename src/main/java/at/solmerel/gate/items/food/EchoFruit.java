/*
 * A food with 120 energy, sold for 10 per unit.
 */
package at.solmerel.gate.items.food;

public class EchoFruit extends Food {
	public EchoFruit( ) {
		image = 512;
		energy = 120f;
	}

	@Override
	public final int price( ) {
		return quantity * 10;
	}
}
