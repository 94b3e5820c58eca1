/*
 * A Supplier keyed by a type code: only code 15 is handled, giving a new Freed on each get(), and
 * any other code throws.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.Freed;

import java.util.function.Supplier;

/**
 * type selects the buff that get() builds.
 */
public final class ConstantSupplier implements Supplier {
	public final int type;

	public ConstantSupplier(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 15:
			return new Freed();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
