/*
 * get() builds a fresh buff or blob on each call, picked by the fixed type code 5, 13, 23 or 24;
 * any other code throws IllegalArgumentException when get runs, not at construction.
 */
package unnamed;

import at.solmerel.gate.actors.blobs.BloodSeal;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.buffs.Vertigo;

import java.util.function.Supplier;

/**
 * type selects the buff or blob that get() builds.
 */
public final class InstanceSupplier implements Supplier {
	public final int type;

	public InstanceSupplier(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 5:
			return new Roots();
		case 13:
			return new Vertigo();
		case 23:
			return new Slow();
		case 24:
			return new BloodSeal();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
