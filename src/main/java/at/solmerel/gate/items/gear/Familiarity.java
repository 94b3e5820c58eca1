package at.solmerel.gate.items.gear;

/**
 * Identification progress of a single piece of gear.
 */
public final class Familiarity {

	/** Total work points this piece needs to become known. */
	public final int cap;

	/** Work points remaining until known. */
	public float knowLeft;

	/** Work points currently available to be spent on {@link #knowLeft}. */
	public float knowPool;

	public Familiarity(int cap) {
		this.cap = cap;
		// The pool starts at half of the total.
		knowLeft = cap;
		// knowLeft is float, so an odd cap keeps the half: cap 5 gives a pool of 2.5.
		knowPool = knowLeft / 2;
	}
}
