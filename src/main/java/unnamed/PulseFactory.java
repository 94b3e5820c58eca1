/*
 * Builds a new WorldPulse buff on every get() when type is 2; any other type makes get() throw
 * IllegalArgumentException naming that type.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.WorldPulse;

import java.util.function.Supplier;

/**
 * type selects the buff that get() builds.
 */
public final class PulseFactory implements Supplier {
	public final int type;

	public PulseFactory(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 2:
			return new WorldPulse();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
