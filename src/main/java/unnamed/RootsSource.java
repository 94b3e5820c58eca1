/*
 * Supplies a new Roots buff on each get() when type is 5; any other type fails with
 * IllegalArgumentException at get(), not at construction.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.Roots;

import java.util.function.Supplier;

/**
 * type selects the buff that get() builds.
 */
public final class RootsSource implements Supplier {
	public final int type;

	public RootsSource(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 5:
			return new Roots();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
