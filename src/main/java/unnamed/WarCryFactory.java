/*
 * Each get() returns a new WarCry when type is 24, so no instance is shared between calls. Every
 * other type throws IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.WarCry;

import java.util.function.Supplier;

/**
 * type selects the buff that get() builds.
 */
public final class WarCryFactory implements Supplier {
	public final int type;

	public WarCryFactory(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 24:
			return new WarCry();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
