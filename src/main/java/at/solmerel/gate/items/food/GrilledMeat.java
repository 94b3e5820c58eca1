/*
 * A food with 150 energy, produced when raw or frozen meat is heated.
 */
package at.solmerel.gate.items.food;

public class GrilledMeat extends Food {
	public GrilledMeat( ) {
		image = 506;
		energy = 150f;
	}

	@Override
	public final int price( ) {
		return quantity * 8;
	}
}
