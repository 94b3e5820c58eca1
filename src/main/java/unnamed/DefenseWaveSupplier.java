package unnamed;

import at.solmerel.gate.guild.Breakthrough;

import java.util.function.IntSupplier;

/**
 * The number a buff shows on its icon; type 9: the breakthrough defense's wave, counted from 1
 * and at most 3, as its description shows it.
 */
public final class DefenseWaveSupplier implements IntSupplier {
	public final int type;
	public final Object target;

	public DefenseWaveSupplier(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final int getAsInt() {
		switch (this.type) {
		case 9:
			return Math.min(3, ((Breakthrough.Defense) target).wave + 1);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
