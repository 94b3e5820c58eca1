/*
 * A food that keeps Food's default 300 energy and leaves no bones.
 */
package at.solmerel.gate.items.food;

public class BirthdayCake extends Food {
	public BirthdayCake( ) {
		image = 532;
		bones = false;
	}

	@Override
	public final int price( ) {
		return quantity * 5;
	}
}
