/*
 * Compares boxed colour ints by their EchoTextures.luma value; type picks the rule, and only type
 * 1 exists.
 */
package unnamed;

import at.solmerel.gate.sprites.EchoTextures;

import java.util.Comparator;

/**
 * Orders RGB colours by their brightness, darkest first.
 */
public final class ColorComparator implements Comparator {
	public final int type;

	public ColorComparator(int type) {
		this.type = type;
	}

	@Override
	public final int compare(Object a, Object b) {
		switch (this.type) {
		case 1:
			// Float.compare gives ascending order, so the lower luma sorts first; each argument
			// must be an Integer or the cast throws.
			return Float.compare(EchoTextures.luma((Integer) a), EchoTextures.luma((Integer) b));
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
