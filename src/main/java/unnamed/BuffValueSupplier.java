package unnamed;

import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Breached;

import java.util.function.IntSupplier;

/**
 * The number a buff shows on its icon; type selects which value of the target is read.
 */
public final class BuffValueSupplier implements IntSupplier {
	public final int type;
	public final Object target;

	public BuffValueSupplier(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final int getAsInt() {
		switch (this.type) {
		case 6:
			return Math.round(((Bleeding) this.target).bleedLevel);
		case 8:
			return ((Breached) this.target).stacks;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
