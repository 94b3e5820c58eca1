/*
 * Builds a new buff on every get(): type 5 gives Roots and 23 gives Slow; any other type throws
 * IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.Slow;

import java.util.function.Supplier;

/**
 * type selects the buff that get() builds.
 */
public final class Strength implements Supplier {
	public final int type;

	public Strength(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 5:
			return new Roots();
		case 23:
			return new Slow();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
